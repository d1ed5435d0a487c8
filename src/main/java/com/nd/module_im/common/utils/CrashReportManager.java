/*
 * Sets up Bugly crash reporting once per process, when not in debug mode, and routes IM SDK error
 * logs into it. init installs mErrorLogger with IMErrorLogger, so each error the SDK logs is
 * written to the logger and also posted to Bugly as a Throwable. It then tags reports with the
 * current user. setDebug only affects init and setCrashReportUser calls made after it.
 */
package com.nd.module_im.common.utils;

import android.content.Context;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import nd.sdp.android.im.core.utils.IMErrorLogger;

/**
 * 崩溃搜集管理类
 */
public final class CrashReportManager {

    /**
     * 调试模式,上线时一定要改为false
     */
    private static boolean sDebug = false;
    /**
     * Set only after every init step succeeds, so a failed init is retried on the next call.
     */
    private static boolean sIsInit = false;
    private static final String sAppId = "YOUR_BUGLY_APP_ID";

    /**
     * Each logged message is written with Logger.e and also posted as a new Throwable carrying the
     * message.
     */
    private static IMErrorLogger.ErrorLogger mErrorLogger = new IMErrorLogger.ErrorLogger() {
        @Override
        public void log(String tag, String msg) {
            Logger.e(tag, msg);//原logger还是要输出的
            postException(new Throwable(msg));
        }
    };

    public static void init(Context context) {
        // Skipped entirely in debug mode or after a successful init.
        if (!sDebug && !sIsInit){
            try {
                CrashReport.initCrashReport(context.getApplicationContext(), sAppId, sDebug);
                IMErrorLogger.setErrorLogger(mErrorLogger);
                setCrashReportUser();
                sIsInit = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private static void setCrashReportUser(){
        if (!sDebug){
            try {
                CurrentUser cu = UCManager.getInstance().getCurrentUser();
                if (null != cu) {
                    User u = cu.getUser();
                    // Only a user with a positive uid is attached, and the id string looks like
                    // "uid=42,username=demo".
                    if (u != null && u.getUid() > 0) {
                        long uid = u.getUid();
                        String username = u.getUserName();
                        String userInfo = String.format("uid=%d,username=%s",uid, username);
                        CrashReport.setUserId(userInfo);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Failures from the reporting library are printed and swallowed, so posting never throws to
     * the caller.
     */
    public static void postException(Throwable pThrowable){
        try {
            CrashReport.postCatchedException(pThrowable);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
