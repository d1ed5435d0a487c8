/*
 * Maps Android's active network to an IMNetwokType: Wi-Fi maps directly, mobile is grouped by its
 * radio subtype into second, third or fourth generation, and anything else becomes UNKNOWN. It is
 * a stateless static helper that reads the ConnectivityManager system service on each call.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;

/**
 * Kind of the current network connection.
 */
public final class TransportNetWorkUtils {

    /**
     * Private so the utility class is never instantiated.
     */
    private TransportNetWorkUtils() {
    }

    /**
     * Returns null when there is no connected network.
     */
    public static IMNetwokType getCurrentNetworkType(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both lead to the null result.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return IMNetwokType.WIFI;
        }
        // Only mobile connections are classified by subtype, so every other connection type stops
        // here as UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return IMNetwokType.UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return IMNetwokType.SECOND_GENERATION;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return IMNetwokType.THIRD_GENERATION;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return IMNetwokType.FOURTH_GENERATION;
            // Subtypes not listed above, including newer radio types, fall back to UNKNOWN rather
            // than a generation.
            default:
                return IMNetwokType.UNKNOWN;
        }
    }
}
