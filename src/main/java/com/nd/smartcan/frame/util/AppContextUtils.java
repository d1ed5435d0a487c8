/*
 * Holds one process-wide application Context. init sets it, and both getContext overloads read it;
 * they return null until init has run.
 */
package com.nd.smartcan.frame.util;

import android.content.Context;

/**
 * applicaiton上下文资源
 */
public final class AppContextUtils {
    private static Context sAppContext;

    private AppContextUtils() {
    }

    /**
     * 设置全局上下文资源
     */
    public static void init(Context ctx) {
        // Keeps the application context rather than ctx itself. A null ctx throws here.
        sAppContext = ctx.getApplicationContext();
    }

    /**
     * 获取全局上下文
     */
    public static Context getContext() {
        return sAppContext;
    }

    /**
     * 获取某个context上下文,若此context为null则获取返回全局唯一上下文
     */
    public static Context getContext(Context context) {
        return null == context ? sAppContext : context;
    }
}
