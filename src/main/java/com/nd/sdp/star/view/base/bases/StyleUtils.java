/*
 * Builds themed contexts and inflaters for views, optionally layering the user's font-size style
 * from FontPref on top of the theme. It also recovers the Activity behind a context that may be a
 * ContextThemeWrapper.
 */
package com.nd.sdp.star.view.base.bases;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

/**
 * 样式工具类
 *
 */
public class StyleUtils {

    /**
     * 根据theme 产生inflater，并应用字体大小
     *
     * @param pContext
     * @param themeRes
     * @return
     */
    public static LayoutInflater getThemeInflater(@NonNull Context pContext, @StyleRes int themeRes) {
        // The annotation does not stop a null at runtime, so a null context is rejected here with
        // IllegalArgumentException.
        if (pContext == null) {
            throw new IllegalArgumentException();
        }
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(pContext, themeRes);
        Resources.Theme theme = contextThemeWrapper.getTheme();
        // force=true lets the font style's attributes override the same attributes from themeRes,
        // so views inflated with this inflater pick up the user's text sizes.
        theme.applyStyle(FontPref.getFontStyle(), true);
        LayoutInflater inflater = LayoutInflater.from(contextThemeWrapper);
        return inflater;
    }

    /**
     * 获取ContextThemeWrapper
     *
     * @param pContext
     * @param themeRes
     * @return
     */
    public static Context getThemeContext(@NonNull Context pContext, @StyleRes int themeRes) {
        if (pContext == null) {
            throw new IllegalArgumentException();
        }
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(pContext, themeRes);
        return contextThemeWrapper;
    }

    /**
     * 如果是ContextThemeWrapper，且包含Activity，尝试转换为Activity
     *
     * @param pContext
     * @return
     */
    public static Activity contextThemeWrapperToActivity(@NonNull Context pContext) {
        if (pContext == null) {
            throw new IllegalArgumentException();
        }
        // Unwraps a single level only: an Activity, or a ContextThemeWrapper whose base context is
        // an Activity. Deeper wrapping or any other context ends in the IllegalArgumentException
        // below.
        if (pContext instanceof Activity) {
            return (Activity) pContext;
        } else if (pContext instanceof ContextThemeWrapper) {
            Context ctx = ((ContextThemeWrapper) pContext).getBaseContext();
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
        }
        throw new IllegalArgumentException();
    }
}
