/*
 * Update helpers: they ask an AppUpdateHandler for this app's update state using its package name
 * and version code, start DownloadService when a network exists, and launch intents from the last
 * activity that ActivityStack reports. A dismissed non-forced update is remembered for the day in
 * SharedPreferences. They also read the app label, version code and network state. One handler is
 * cached in a static weak reference shared by every call.
 */
package com.nd.sdp.star.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.smartcan.frame.update.AppUpdateHandler;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用更新相关工具类
 */
public abstract class VersionUtil {

    /**
     * A weak reference lets the handler be collected. getHandler then fetches the instance again
     * and reapplies the release stage.
     */
    private static WeakReference<AppUpdateHandler> mHandler;
    private static AppUpdateHandler getHandler() {
        AppUpdateHandler handler = null;
        if (mHandler != null) {
            handler = mHandler.get();
        }
        if (handler == null) {
            handler = AppUpdateHandler.getInstance();
            // Enum valueOf looks the constant up by name and would throw IllegalArgumentException
            // if no constant had that name.
            AppUpdateHandler.STAGE_TYPE stageType = AppUpdateHandler.STAGE_TYPE.valueOf("STAGE_RELEASE");
            handler.setType(stageType, "release");
            mHandler = new WeakReference<>(handler);
        }
        return handler;
    }

    /**
     * 检测应用的版本更新状态
     */
    public static AppUpdateInfo checkVersionState(Context context) {
        String packageName = getPackageName(context);
        // This is 0 when the package lookup fails, and that value is still passed to the status
        // check.
        int versionCode = getVersionCode(context);

        AppUpdateInfo checkInfo = new AppUpdateInfo();
        AppUpdateHandler handler = getHandler();
        AppUpdateHandler.UPDATE_STATE state = handler.checkVersionStatus(packageName, versionCode);
        checkInfo.setState(state);//待更新状态
        // The version info is read from the same handler right after the status check.
        checkInfo.setInfo(handler.getVersionInfo());//更新的版本信息
        return checkInfo;
    }

    /**
     * 开始检测更新
     */
    public static void checkUpdate(Context context) {
        // This uses NetworkUtil's check rather than isNetworkConnected below. Without a network,
        // nothing is started.
        if (NetworkUtil.isNetworkConnected(context)) {//只在网络存在时才检查更新
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("KEY_STAR_APP_UPDATE_ACTION", 1);
            context.startService(intent);
        }
    }

    /**
     * 启动Activity
     */
    public static void startActivity(Intent intent) {
        //尝试多次获取当前可用的activity
        Activity activity = null;
        // The loop polls up to five times with 500 ms sleeps, so it can block the calling thread
        // for about 2.5 seconds. An interrupt is printed and polling continues.
        for (int loop = 0; loop < 5; loop++) {
            activity = ActivityStack.getLast(Activity.class);
            if (activity != null) {
                break;
            } else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // If no activity turned up, the intent is dropped without notice.
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * 当天是否已忽略该版本的非强制更新
     */
    public static boolean isUnForceIgnore(Context context, String version) {
        // The stored marker is today's date in yyyy-MM-dd form, then "|", then the version. It
        // matches only for the same day and the same version, so the dismissal lapses the next day
        // or for a newer version.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String value = today + "|" + version;

        SharedPreferences myPrefs = context.getSharedPreferences("VersionUtil", Context.MODE_PRIVATE);
        String oldValue = myPrefs.getString("updateIgnore", "");
        return value.equals(oldValue);
    }

    /**
     * 记录当天忽略该版本的非强制更新
     */
    public static void setUnForceIgnore(Context context, String version) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String value = today + "|" + version;

        SharedPreferences myPrefs = context.getSharedPreferences("VersionUtil", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsPrivateEditor = myPrefs.edit();
        // Only one marker is kept, so recording a version replaces any earlier one.
        prefsPrivateEditor.putString("updateIgnore", value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // isUnForceIgnore sees the new value immediately.
        prefsPrivateEditor.apply();
    }

    /**
     * 获取应用名称
     */
    public static String getApplicationName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            CharSequence appName = packageManager.getApplicationLabel(applicationInfo);
            // An empty label, like a lookup failure, falls back to the bundled name string.
            if (appName != null && appName.length() > 0) {
                return appName.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getString(R.string.jay_app_name);
    }

    /**
     * 获取应用包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取应用版本号
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            String pkgName = context.getPackageName();
            PackageInfo pi = manager.getPackageInfo(pkgName, 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 是否存在可用网络
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // This requires an active network that reports itself available.
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 是否存在wifi网络
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi counts only when that network is actually connected, which is stricter than
        // isAvailable above.
        return networkInfo != null && networkInfo.isConnected();
    }
}
