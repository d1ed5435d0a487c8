/*
 * Resolves storage locations: the external storage root, the app's external or internal cache
 * directory, the installed APK path, and a per-file path under a "backpack" folder. getStorePath
 * ties these together, preferring the external cache when storage is mounted and falling back to
 * the internal cache. The cache directory getters return paths that end in a separator, or "" when
 * nothing is available.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class SdCardUtils {


    /**
     * get sd card path which fits current system.
     * @return the sd card path, or null if no sd card is mounted
     */
    public static String getSdCardPath() {

        boolean exist = isSdCardExist();
        String sdpath = null;
        if (exist) {
            sdpath = Environment.getExternalStorageDirectory().toString();
        }
        return sdpath;
    }

    /**
     * 判断SDCard是否存在
     */
    public static boolean isSdCardExist() {
        // Only MEDIA_MOUNTED counts; read-only or removed storage returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * get installed apk`s absolute path
     *
     * @return <p/>
     * current apk path;
     * if package dismatch or not found, return ""
     */
    public static String getInstalledApkPath(Context ctx) {
        // Scans every installed application for the one with this context's package name, then
        // returns its sourceDir only if that file exists on disk.
        String strPackageName = ctx.getPackageName();
        List<ApplicationInfo> packages = ctx.getPackageManager().getInstalledApplications(
                PackageManager.GET_META_DATA);
        if (null != packages) {
            for (ApplicationInfo packageInfo : packages) {
                if (strPackageName.equals(packageInfo.packageName)) {
                    String strApkPATH = packageInfo.sourceDir;
                    File file = new File(strApkPATH);
                    if (file.exists()) {
                        return strApkPATH;
                    } else {
                        return "";
                    }
                }
            }
        }

        return "";
    }

    /**
     * check sd card cache dir
     */
    public static String getSDCardCacheDir(Context ctx) {
        // On API 8 and above the platform supplies the external cache dir; when it returns null,
        // the method falls through to "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            if (null != ctx.getExternalCacheDir()) {
                return makesureFileSepInTheEnd(ctx.getExternalCacheDir()
                        .getPath());
            }
        } else {
            // Before Froyo we need to construct the external cache dir ourselves
            if (isSdCardExist()) {
                // For package a.b this builds "<external root>/Android/data/a.b/cache/", which
                // already ends in a separator.
                final String cacheDir = String.format(Locale.getDefault(), Environment.getExternalStorageDirectory()
                        + "/Android/data/%s/cache/", ctx.getPackageName());
                return cacheDir;
            }
        }
        return "";
    }

    /**
     * 获取目录的绝对路径：
     * 该方法返回的是应用私有缓存目录的绝对路径
     */
    public static String getInternalStoreCacheDir(Context ctx) {
        File fCacheDir = ctx.getCacheDir();
        if (null == fCacheDir) {
            return "";
        }
        return makesureFileSepInTheEnd(fCacheDir.getAbsolutePath());
    }

    /**
     * Appends File.separator when it is missing, so "/x/cache" becomes "/x/cache/"; null or empty
     * input is returned unchanged.
     */
    private static String makesureFileSepInTheEnd(String strDir) {
        if (TextUtils.isEmpty(strDir)) {
            return strDir;
        }
        if (!strDir.endsWith(File.separator)) {
            strDir += File.separator;
        }
        return strDir;
    }

    public static boolean isLocalFile(String path) {
        boolean ret = false;
        if (TextUtils.isEmpty(path)) {
            return ret;
        }

        String mntpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // A substring match, so the external root may appear anywhere in the path, not only at its
        // start.
        ret = path.contains(mntpath);
        return ret;
    }

    public static String getStorePath(Context context, String fileName, String ext) {
        String strCacheDir = "";
        if (isSdCardExist()) {
            strCacheDir = SdCardUtils.getSDCardCacheDir(context);
        }

        if (TextUtils.isEmpty(strCacheDir)) {
            strCacheDir = SdCardUtils.getInternalStoreCacheDir(context);
        }
        // Relies on the cache getters returning "" rather than null when no directory is
        // available.
        File dir = new File(strCacheDir, "backpack");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // fileName and ext are joined as they are, so ext must include its dot: "img" and ".png"
        // give ".../backpack/img.png".
        return new File(dir, fileName + ext).getAbsolutePath();
    }

}
