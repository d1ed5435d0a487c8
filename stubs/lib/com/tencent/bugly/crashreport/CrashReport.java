// Stand-in for the Tencent Bugly crash-report SDK (a remote crash analytics service); plain stand-in
// that logs locally and sends nothing. Only the members the IM module calls.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {

    private static final String TAG = "CrashReport";
    private static String sUserId;

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
        // No crash handler is installed here, unlike Bugly's initCrashReport.
        Log.i(TAG, "crash report (local only) for app " + appId);
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception of user " + sUserId, throwable);
    }
}
