/*
 * Finds storage paths for the app: the external storage root when mounted, the installed APK file,
 * the external and internal cache directories, and whether a path lies under external storage.
 * Cache directory results end with a file separator when non-empty, and unavailable locations come
 * back as an empty string, except in getSdCardPath, which returns null.
 */
package com.common.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 目录工具类 
 *
 */
public class SdCardUtils {
    /**
     * 获取sdcard的路径
     * @return
     */    
    public static String getSdCardPath() {
        boolean exist = isSdCardExist();
        String sdpath = null;
        if (exist) {
            sdpath = Environment.getExternalStorageDirectory().toString();
        }
        
        return sdpath;
    }
    
    public static boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * 获取程序安装包路径
     * @param ctx
     * @return
     */
    public static String getInstalledApkPath(Context ctx) {
        String strApkPath = null;
        String packageName = ctx.getPackageName();
        // Scans every installed application for one whose package name equals this app's and takes
        // its sourceDir; an empty string is returned when the list is null, no entry matches, or
        // the file is not on disk.
        List<ApplicationInfo> pkgLst = ctx.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        if (pkgLst != null) {
            for (ApplicationInfo pkgItm : pkgLst) {
                if (packageName.equals(pkgItm.packageName)) {
                    strApkPath = pkgItm.sourceDir;
                    break;
                }
            }
        }
        else {
            return "";
        }
        if (strApkPath == null) {
            return "";
        }
        else {
            File aPackageFile = new File(strApkPath);
            return (aPackageFile == null || !aPackageFile.exists()) ? "" : strApkPath;
        }
    }
    
    public static String getSDCardCacheDir(Context context) {
        
        final int version = Build.VERSION.SDK_INT;
        // On API 8 and later the platform external cache directory is used, giving "" when it is
        // unavailable; earlier versions build the conventional path by hand, which already ends in
        // a slash, and only when storage is mounted.
        if (version >= 8) {

            File filPath = context.getExternalCacheDir();
            String filPathCache = "";
            if (filPath == null) {
                filPathCache = "";
            }
            else {
            	
            	filPathCache = filPath.getPath();
				filPathCache = makesureFileSepInTheEnd(filPathCache);
            }

            return filPathCache;
            
        }
        if (!isSdCardExist()) {
            return "";
        }
        // /Android/data/<application package>/cache/
        String cachePath = String.format(Locale.getDefault(),
                Environment.getExternalStorageDirectory() + "/Android/data/%s/cache/", context.getPackageName());
        return cachePath;
    }
    
    public static String getInternalStoreCacheDir(Context context) {
        File filPath = context.getCacheDir();
        String filPathCache = "";
        if (filPath == null) {
            filPathCache = "";
        }
        else {
            filPathCache = filPath.getAbsolutePath();
            filPathCache = makesureFileSepInTheEnd(filPathCache);
        }
        
        return filPathCache;
    }
    
    /**
     * Appends File.separator unless the path is empty or already ends with it, so "/data/cache"
     * becomes "/data/cache/".
     */
    private static String makesureFileSepInTheEnd(String filPathCache) {
        if (!TextUtils.isEmpty(filPathCache) && !filPathCache.endsWith(File.separator)) {
            return filPathCache + File.separator;
        }
        else {
            return filPathCache;
        }
    }
    
    
    public static boolean isLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String mntpath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // Uses substring containment rather than a prefix test, so the storage root may appear
        // anywhere in path.
        return path.contains(mntpath);
    }
    
}
