/*
 * Formats file dates and sizes for display, and reads the icon out of an apk file that need not be
 * installed.
 */
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.Locale;

/**
 * Display helpers of the file explorer.
 */
public final class FileExplorerUtil {

    private FileExplorerUtil() {
    }

    public static String formatDateString(Context context, long time) {
        Date date = new Date(time);
        // Uses the device's own date and time formats, joined by a space.
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /**
     * A size as "512 B", "1.5 KB", "2.0 MB" or "1.2 GB".
     */
    public static String convertStorage(long size) {
        final long kb = 1024;
        final long mb = kb * 1024;
        final long gb = mb * 1024;
        // Binary units with one decimal and a dot separator: 1536 gives 1.5 KB, and 1023 gives
        // 1023 B.
        if (size >= gb) {
            return String.format(Locale.US, "%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.US, "%.1f MB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.US, "%.1f KB", (float) size / kb);
        }
        return size + " B";
    }

    /**
     * The icon of the app in an apk file; null when it cannot be read.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo appInfo = info.applicationInfo;
        // Pointing both source paths at the archive lets loadIcon read the icon from the apk's own
        // resources.
        appInfo.sourceDir = apkPath;
        appInfo.publicSourceDir = apkPath;
        try {
            return appInfo.loadIcon(pm);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
