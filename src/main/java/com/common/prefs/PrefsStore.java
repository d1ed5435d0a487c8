/*
 * Provides static key-value access to one private SharedPreferences file. init chooses the file.
 * If init was never called, the first read or write opens a file named after the application
 * package, using the app context. Writes use apply, so they are queued instead of written
 * synchronously.
 */
package com.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 应用的键值存储（SharedPreferences）；未 init 时使用应用上下文和包名
 */
public class PrefsStore {

    private static volatile SharedPreferences sPreferences;

    /**
     * Protected so that subclasses such as PreferenceStore can exist. Every member is static.
     */
    protected PrefsStore() {
    }

    public static void init(Context context, String name) {
        sPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (sPreferences == null) {
            Context context = AppContextUtils.getContext();
            init(context, context.getPackageName());
        }
        return sPreferences;
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
