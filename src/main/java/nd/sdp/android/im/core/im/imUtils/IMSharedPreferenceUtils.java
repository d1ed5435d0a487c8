/*
 * Stores and reads strings and longs in a private SharedPreferences file chosen by the current
 * URI, so each URI keeps its own settings. Empty keys are ignored on save and give the default on
 * read.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/**
 * 和sharedpreference相关的工具方法
 *
 */
public class IMSharedPreferenceUtils {

    /**
     * Prefix for the preferences file name, with the current URI appended, e.g. a URI "u1" uses
     * "im_config_u1".
     */
    public final static String CONFIG_NAME = "im_config_";

    /**
     * 保存指定键值对,键不能为空
     *
     * @param key   key
     * @param value string
     */
    public static void saveString(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            // commit() writes synchronously on the calling thread before returning.
            getDefault().edit().putString(key, value).commit();
        }
    }

    /**
     * 保存指定键值对,键不能为空
     */
    public static void saveLong(String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            getDefault().edit().putLong(key, value).commit();
        }
    }

    /**
     * 返回指定键值
     *
     * @return 内容
     */
    public static String getString(String key) {

        return TextUtils.isEmpty(key) ? "" : getDefault().getString(key, "");
    }

    /**
     * 返回指定键值
     *
     * @return 内容
     */
    public static long getLong(String key) {
        return TextUtils.isEmpty(key) ? 0l : getDefault().getLong(key, 0l);
    }

    public static long getLong(String key, long defaultValue) {
        return TextUtils.isEmpty(key) ? defaultValue : getDefault().getLong(key, defaultValue);
    }

    private static SharedPreferences getDefault() {
        // Needs a non-null global Context; the file is looked up again on every call, so a change
        // of current URI takes effect on the next read or write.
        String uri = IMSDKGlobalVariable.getCurrentUri();
        SharedPreferences pref = IMSDKGlobalVariable.getContext()
                .getSharedPreferences(CONFIG_NAME + uri, Context.MODE_PRIVATE);
        return pref;
    }
}
