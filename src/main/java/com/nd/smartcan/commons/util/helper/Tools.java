/*
 * Static device, network and app queries used across the app, plus starting an apk install. Each
 * method stands alone and falls back to a neutral value (false, 0, an empty string or null) when
 * the information is missing.
 */
package com.nd.smartcan.commons.util.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 设备、网络和应用信息工具
 */
public final class Tools {

    private Tools() {
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context or a missing connectivity service means no network; only an active
        // network that is connected counts.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Reads this app's own package. If it is not found the result is null, which the callers below
     * turn into 0 or an empty string.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * @return 设备标识（ANDROID_ID），取不到时为空串
     */
    public static String getPhoneIMEIorESN(Context context) {
        // ANDROID_ID can be null, so an empty string is returned instead.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * @return 设备唯一标识
     */
    public static String getUniqueIdentification(Context context) {
        // Returns the same value as getPhoneIMEIorESN.
        return getPhoneIMEIorESN(context);
    }

    /**
     * @return 本机的一个非回环 IPv4 地址，没有时为 null
     */
    public static String getHostIp() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            // Interfaces and their addresses are walked in the order the system gives. The first
            // non-loopback IPv4 address wins, IPv6 addresses are skipped, and any exception gives
            // null.
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addresses = nis.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 打开安装界面安装 apk
     */
    public static void installApk(String apkPath, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // The new-task flag lets this be called from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
