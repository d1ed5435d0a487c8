/*
 * Reads the active network from the system connectivity service to answer four questions: which of
 * three fixed operator codes a mobile APN belongs to, whether any network is available, whether
 * the active network is Wi-Fi, and whether it is a GPRS mobile link. Each method queries the
 * service anew and shares no state, so results reflect the moment of the call. Only the low-rate
 * check gets its context from the SDK manager's application instead of from the caller.
 */
package com.nd.android.weiboui.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.nd.smartcan.datalayer.manager.SdkManager;

public class NetWorkUtils {
    /**
     * Codes returned by getAPNType. A result of -1 there means no active network, a non-mobile
     * network, no extra info, or an APN name that matches no group.
     */
    private static final int CMCC = 1; // 中国移动
    private static final int CUCC = 2; // 中国联通
    private static final int CTCC = 3; // 中国电信

    /**
     * 获得apn类型
     * 
     * @param ctx
     * @return
     */
    public static int getAPNType(Context ctx) {
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        // Only mobile networks are classified, so Wi-Fi falls through with -1. Example: an active
        // mobile network whose extra info is "3GWAP" becomes "3gwap" and returns 2.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // The APN name is compared in lower case, so "CMNET" and "cmnet" both match. A mobile
            // network that reports no extra info gives -1.
            String extraInfo = networkInfo.getExtraInfo();
            if (extraInfo == null) {
                return netType;
            }
            String info = extraInfo.toLowerCase();
            if (info.equals("cmnet") || info.equals("cmwap")) {
                netType = CMCC;
            } else if (info.equals("3gnet") || info.equals("3gwap")
                    || info.equals("uninet") || info.equals("uniwap")) {
                netType = CUCC;
            } else if (info.equals("ctnet") || info.equals("ctwap")) {
                netType = CTCC;
            }
        }
        return netType;
    }

    /**
     * 判断网络是否处于在线状态
     * 
     * @param context
     * @return
     */
    public static boolean JudgeNetWorkStatus(Context context) {
        // A null context or no active network both count as offline. Otherwise the answer comes
        // from NetworkInfo.isAvailable, which is not the same check as being connected.
        if (context == null) {
            return false;
        }
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
        if (networkinfo == null) {
            return false;
        }
        return networkinfo.isAvailable();
    }

    /**
     * 判断是否WIFI网络
     * 
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // No active network counts as not Wi-Fi.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static boolean isLowerRateNetWork () {
        // Starts as true, so any missing piece (no app, no context, no active network) is reported
        // as low rate.
        boolean flag = true;

        Application app = SdkManager.sharedManager().getApp();
        if (app == null) {
            return flag;
        }

        Context appcontext = app.getApplicationContext();

        if (appcontext == null) {
            return flag;
        }

        ConnectivityManager manager = (ConnectivityManager) appcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ninfo = manager.getActiveNetworkInfo();
        if (ninfo == null) {
            return flag;
        }

        // Only a mobile network whose subtype is GPRS gives true; a mobile LTE link or Wi-Fi, for
        // example, gives false.
        if (ninfo.getType() == ConnectivityManager.TYPE_MOBILE && ninfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
            flag = true;
        }else {
            flag = false;
        }

        return flag;
    }
}
