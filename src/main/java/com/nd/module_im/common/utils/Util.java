/*
 * Static helpers for cutting the file name off a path, printing byte counts with K/M/G units,
 * exposing the platform path separators, and rejecting taps that come within 500 ms of the last
 * accepted one.
 */
package com.nd.module_im.common.utils;

/**
 * 通用工具类
 */
public class Util {
    // extract the filename from the whole path
    public static String getFilePathName(String filePath) {
        // Splits on the last platform separator: "/a/b/c.txt" gives "c.txt", and a path without
        // one comes back whole; a null path throws.
        int start = filePath.lastIndexOf(separator);
        if (start >= 0) {
            return filePath.substring(start + 1, filePath.length());
        } else {
            return filePath;
        }
    }

    // Memory size of file
    private static final long KB_SIZE = 1024;
    private static final long MB_SIZE = 1024 * 1024;
    private static final long GB_SIZE = 1024 * 1024 * 1024;

    // File size format
    public static String getSize(long size) {
        String s;
        if (size >= GB_SIZE) {
            s = String.format("%.1fG", (float) size / GB_SIZE);
        } else if (size >= MB_SIZE) {
            s = String.format("%.1fM", (float) size / MB_SIZE);
        } else if (size >= KB_SIZE) {
            s = String.format("%.1fK", (float) size / KB_SIZE);
        } else {
            s = String.valueOf(size) + "B";
        }
        // Drops a zero decimal: 2048 formats as "2.0K" and becomes "2K", while 1536 stays "1.5K".
        return s.replace(".0", "");
    }

    public static final char separatorChar;
    static {
        // Read from system properties, falling back to "/" and ":" when they are not set.
        separatorChar = System.getProperty("file.separator", "/").charAt(0);
    }
    public static final char pathSeparatorChar;
    static {
        pathSeparatorChar = System.getProperty("path.separator", ":").charAt(0);
    }

    public final static String separator = String.valueOf(separatorChar);
    public final static String pathSeparator = String.valueOf(pathSeparatorChar);

    private static long mLastClickTime;
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();

        // Rejected taps do not move mLastClickTime, so the 500 ms window counts from the last
        // accepted tap; abs also catches a clock that moved backwards.
        if ( Math.abs(time - mLastClickTime) < 500) {
            return true;
        }

        mLastClickTime = time;
        return false;
    }
}
