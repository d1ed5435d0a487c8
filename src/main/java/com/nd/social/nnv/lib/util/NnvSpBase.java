/*
 * Thin wrapper over one private SharedPreferences file, whose name the subclass supplies.
 */
package com.nd.social.nnv.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of string values.
 */
public class NnvSpBase {

    private final SharedPreferences mPrefs;

    protected NnvSpBase(Context context, String prefsFile) {
        // The file is opened through the application context.
        mPrefs = context.getApplicationContext().getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; a getString right after already sees the new
        // value.
        mPrefs.edit().putString(key, value).apply();
    }
}
