/*
 * Static helpers for the web component. They turn a JSON array string into a list of strings,
 * apply a default set of WebSettings, and call a method on a JS bridge object by name through
 * reflection. That call is limited to public methods that carry a given annotation.
 */
package com.nd.sdp.android.module.appfactorywebview.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 网页组件工具
 */
public final class WebViewUtils {

    private static final String TAG = "WebViewUtils";

    private WebViewUtils() {
    }

    /**
     * @param jsonArray 如 ["a","b"]
     * @return 其中的字符串；不是 json 数组时为空表
     */
    public static ArrayList<String> parseJsonArrayStrToArray(String jsonArray) {
        ArrayList<String> result = new ArrayList<String>();
        // Null or empty input returns an empty list without parsing.
        if (TextUtils.isEmpty(jsonArray)) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                // Non-string entries are added in string form; for example [\"a\",1] gives a and
                // 1.
                result.add(array.optString(i));
            }
        } catch (JSONException e) {
            // Malformed JSON fails in the JSONArray constructor before any entry is added, so the
            // list comes back empty.
            Logger.w(TAG, "parseJsonArrayStrToArray " + e.getMessage());
        }
        return result;
    }

    /**
     * 默认的网页设置：允许 js、DOM 存储，页面适应屏幕
     */
    public static boolean doDefaultWebSetting(WebSettings settings) {
        // Returns false only for null settings, and true once the settings below are applied.
        if (settings == null) {
            return false;
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        return true;
    }

    /**
     * 调用 js 桥对象上带 annotation 标记的 functionName(Context, String) 方法
     * @return 方法的返回值（字符串形式），找不到方法或调用失败时为 null
     */
    public static String proxyCall(Context context, String functionName, String args, Object instance,
            Class<? extends Annotation> annotation) {
        if (instance == null || TextUtils.isEmpty(functionName)) {
            return null;
        }
        // getMethods lists public methods only, including inherited ones, so a bridge method must
        // be public to be found.
        for (Method method : instance.getClass().getMethods()) {
            // Both the name and the annotation must match; a method with the same name but without
            // the annotation is passed over.
            if (!method.getName().equals(functionName) || method.getAnnotation(annotation) == null) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            try {
                Object result;
                // The (Context, String) form receives args, the (Context) form is called without
                // them, and any other signature is skipped so that the search moves on to further
                // overloads.
                if (types.length == 2 && Context.class.isAssignableFrom(types[0]) && types[1] == String.class) {
                    result = method.invoke(instance, context, args);
                } else if (types.length == 1 && Context.class.isAssignableFrom(types[0])) {
                    result = method.invoke(instance, context);
                } else {
                    continue;
                }
                // A non-null return value is turned into a string with toString(); a void method
                // or a null return gives null.
                return result == null ? null : result.toString();
            } catch (Exception e) {
                Logger.w(TAG, "proxyCall " + functionName + " " + e);
                return null;
            }
        }
        return null;
    }
}
