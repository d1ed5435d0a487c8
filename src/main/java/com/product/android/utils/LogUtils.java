/*
 * Static wrappers over android.util.Log.
 */
package com.product.android.utils;

import android.util.Log;

/**
 * 日志输出
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null", so Log never receives null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
