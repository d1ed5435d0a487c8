/*
 * Reads and writes long values in one private preferences file, shared by every instance built
 * from any Context of the app.
 */
package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用默认的 SharedPreferences 读写
 */
public class SharedPreferencesUtil {

    private static final String PREF_NAME = "smartcan_shared_prefs";

    private final SharedPreferences mPreferences;

    public SharedPreferencesUtil(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background, but getLong sees the new value at once.
        mPreferences.edit().putLong(key, value).apply();
    }
}
