/*
 * Static lookups of app and device facts: the app label, the device model, version name and code
 * through Tools, the default locale as language-country, and the active network's type name. Each
 * call queries the system afresh and nothing is cached.
 */
package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.nd.smartcan.commons.util.helper.Tools;

import java.util.Locale;

/**
 * 设备和应用信息
 */
public final class SystemInfoUtil {

    private SystemInfoUtil() {
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersionName(Context context) {
        return Tools.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return Tools.getVersionCode(context);
    }

    public static String getDefaultLanguage() {
        Locale locale = Locale.getDefault();
        // A default locale of zh_CN gives "zh-CN".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * @return 当前网络类型名（如 WIFI、MOBILE），无网络时为空串
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service and no active network both give an empty string rather
        // than null.
        return info == null ? "" : info.getTypeName();
    }
}
