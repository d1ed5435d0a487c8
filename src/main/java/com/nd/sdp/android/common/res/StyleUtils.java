/*
 * Helpers that wrap a Context in a given theme, one of them also laying the saved font style over
 * it. Another walks ContextWrapper layers back to the hosting Activity.
 */
package com.nd.sdp.android.common.res;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

public class StyleUtils {

    public static LayoutInflater getThemeInflater(@NonNull Context pContext, @StyleRes int themeRes) {

        if (pContext == null) {
            throw new IllegalArgumentException();
        }

        Context cw = new ContextThemeWrapper(pContext, themeRes);
        // force=true lets the font style's attributes replace the same attributes from themeRes.
        cw.getTheme().applyStyle(FontPref.getFontStyle(), true);

        return LayoutInflater.from(cw);
    }

    public static Context getThemeContext(@NonNull Context pContext, @StyleRes int themeRes) {

        if (pContext == null) {
            throw new IllegalArgumentException();
        }

        // Unlike getThemeInflater, this applies no font style.
        Context cw = new ContextThemeWrapper(pContext, themeRes);

        return cw;
    }

    public static Activity contextThemeWrapperToActivity(@NonNull Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Unwraps one layer per call, for example ContextThemeWrapper then Activity. A chain
            // that never reaches an Activity ends with IllegalArgumentException.
            return contextThemeWrapperToActivity(((ContextWrapper)context).getBaseContext());
        } else {
            throw new IllegalArgumentException();
        }
    }
}
