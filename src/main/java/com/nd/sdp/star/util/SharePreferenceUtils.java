/*
 * Wraps two private SharedPreferences files: one holds login strings and the other holds first-run
 * boolean flags. Reads return a default ("" or false) when the key was never written, and writes
 * go through apply(), which updates memory at once and saves to disk in the background.
 */
package com.nd.sdp.star.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharePreferenceUtils {

    private static final String PREFERENCE_NAME_LOGIN = "PREFERENCE_NAME_LOGIN";

    private static final String PREFERENCE_NAME_FIRST_RUN = "PREFERENCE_NAME_FIRST_RUN";

    public static  final String KEY_LOGIN_MOBILE = "KEY_LOGIN_MOBILE";


    public static final String KEY_JAY_BAIKE_FIRST_RUN = "KEY_JAY_BAIKE_FIRST_RUN";

    public static final String KEY_MY_PORTRAIT_URL = "KEY_MY_PORTRAIT_URL";

    /**
     * Returns "" when the key was never set.
     */
    public static String getLoginInfo(Context context, String key) {
        SharedPreferences myPrefs = context.getSharedPreferences(PREFERENCE_NAME_LOGIN, Context.MODE_PRIVATE);
        return myPrefs.getString(key, "");
    }

    public static void setLoginInfo(final Context context, final String key, final String value) {

        //context为空时直接返回
        try {
            SharedPreferences myPrefs = context.getSharedPreferences(PREFERENCE_NAME_LOGIN, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (NullPointerException e) {
            return;
        }
    }


    /**
     * Returns false until setIsRun has stored true for this key, so the first check after install
     * is false.
     */
    public static boolean isRun(Context context, String key) {
        SharedPreferences myPrefs = context.getSharedPreferences(PREFERENCE_NAME_FIRST_RUN, Context.MODE_PRIVATE);
        return myPrefs.getBoolean(key, false);

    }

    /**
     * Only ever writes true; nothing here sets a flag back to false.
     */
    public static void setIsRun(Context context, String key) {
        SharedPreferences myPrefs = context.getSharedPreferences(PREFERENCE_NAME_FIRST_RUN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean(key, true);
        editor.apply();
    }

    /**
     * 检查更新的时间
     */
    public static final String CHECK_UPGRADE_DATE = "CHECK_UPGRADE_DATE";
}
