/*
 * Exposes a simple key-value store to page scripts, backed by JsCallPrefs with the context given
 * at construction.
 */
package com.nd.social.nnv.lib.jscall;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.nd.social.nnv.lib.util.JsCallPrefs;

/**
 * @Description 保存数据到Android的SharedPreferences中，供内部JS使用
 */
public class JsSaveSp {

    private Context context;

    public JsSaveSp(Context context) {
        this.context = context;
    }

    /**
     * @param key
     * @param json
     * @Description 设值
     */
    @JavascriptInterface
    public void setItem(String key, String json) {
        JsCallPrefs.getInstance(context).putString(key, json);
    }

    /**
     * @param key
     * @Description 获值
     */
    @JavascriptInterface
    public String getItem(String key) {
        // Returns an empty string for a key that was never set or has been removed.
        String res = null;
        res = JsCallPrefs.getInstance(context).getString(key, "");
        return res;
    }

    /**
     * @param key
     * @Description 移除某一key的值
     */
    @JavascriptInterface
    public void removeItem(String key) {
        // Removal stores an empty string rather than deleting the key, so getItem cannot tell a
        // removed item from an unset one or from one saved as empty.
        JsCallPrefs.getInstance(context).putString(key, "");
    }
}
