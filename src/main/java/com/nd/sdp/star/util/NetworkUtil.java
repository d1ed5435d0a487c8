/*
 * Reports whether an active network is connected, using ConnectivityManager from a given context
 * or from the StarApp instance.
 */
package com.nd.sdp.star.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.star.view.base.StarApp;

/**
 * 网络状态工具
 */
public class NetworkUtil {

    /**
     * 当前是否有可用的网络连接 (使用应用的Context)
     */
    public static boolean isNetworkConnected() {
        return isNetworkConnected(StarApp.getInstance());
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network, since
     * getActiveNetworkInfo is null without a default network; otherwise it returns
     * NetworkInfo.isConnected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
