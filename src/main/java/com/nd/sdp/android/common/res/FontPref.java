/*
 * Stores a per-user font-size level from 0 (small) to 4 in PrefsStore and maps it to and from the
 * FontStyle style resources. The key is KEY_FONT_STYLE filled with KEY_UID, so setUserId comes
 * first, and a missing value reads as 1 (medium). Levels 3 and 4 are kept only when the default
 * locale equals Locale.CHINA. Elsewhere, reading them rewrites the stored value to 2 and returns
 * large. The name array and the style array line up by index.
 */
package com.nd.sdp.android.common.res;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.StyleRes;
import android.support.annotation.StyleableRes;

import com.common.prefs.PrefsStore;

import java.util.Locale;

public class FontPref {

    /**
     * When it is null, String.format puts "null" into the key, so every null-user read and write
     * shares one entry.
     */
    public static String KEY_UID;
    private static final int PREF_SMALL = 0;
    private static final int PREF_MEDIUM = 1;
    private static final int PREF_LARGE = 2;
    private static final int PREF_XLARGE = 3;
    private static final int PREF_XXLARGE = 4;
    public static final String KEY_FONT_STYLE = "sdp_common_font_style_%s";

    public static void setUserId (String uid) {
        KEY_UID = uid;
    }
    public static void setFontStyle(int pFontStyle) {
        // A style id outside the five known ones is stored as level 1, medium.
        int prefValue = PREF_MEDIUM;

        if (pFontStyle == R.style.FontStyle_Small) {
            prefValue = PREF_SMALL;
        } else if (pFontStyle == R.style.FontStyle_Medium) {
            prefValue = PREF_MEDIUM;
        } else if (pFontStyle == R.style.FontStyle_Large) {
            prefValue = PREF_LARGE;
        } else if (pFontStyle == R.style.FontStyle_XLarge) {
            prefValue = PREF_XLARGE;
        } else if (pFontStyle == R.style.FontStyle_XXLarge) {
            prefValue = PREF_XXLARGE;
        }
        PrefsStore.putInt(String.format(KEY_FONT_STYLE,FontPref.KEY_UID), prefValue);
    }

    public static int getFontStyle() {
        // A missing key reads as 1, and any unknown stored value also ends as medium through the
        // default.
        int prefValue = PrefsStore.getInt(String.format(KEY_FONT_STYLE, FontPref.KEY_UID), 1);
        int style = R.style.FontStyle_Medium;
        switch (prefValue) {
            case PREF_SMALL:
                style = R.style.FontStyle_Small;
                break;
            case PREF_MEDIUM:
                style = R.style.FontStyle_Medium;
                break;
            case PREF_LARGE:
                style = R.style.FontStyle_Large;
                break;
            case PREF_XLARGE:
                if (Locale.CHINA.equals(Locale.getDefault())) {
                    style = R.style.FontStyle_XLarge;
                } else {
                    // Outside the China locale, levels 3 and 4 are downgraded: this read
                    // overwrites the stored value with large (2).
                    setFontStyle(R.style.FontStyle_Large);
                    style = R.style.FontStyle_Large;
                }

                break;
            case PREF_XXLARGE:
                if (Locale.CHINA.equals(Locale.getDefault())) {
                    style = R.style.FontStyle_XXLarge;
                } else {
                    setFontStyle(R.style.FontStyle_Large);
                    style = R.style.FontStyle_Large;
                }
                break;
            default:
                break;
        }

        return style;
    }

    public static int getFontStyleLevel() {
        int prefValue = PrefsStore.getInt(String.format(KEY_FONT_STYLE, FontPref.KEY_UID), 1);
        int level = 1;
        switch (prefValue) {
            case PREF_SMALL:
                level = PREF_SMALL;
                break;
            case PREF_MEDIUM:
                level = PREF_MEDIUM;
                break;
            case PREF_LARGE:
                level = PREF_LARGE;
                break;
            case PREF_XLARGE:
                if (Locale.CHINA.equals(Locale.getDefault())) {
                    level = PREF_XLARGE;
                } else {
                    // The same downgrade as getFontStyle, written as level 2 directly.
                    setFontStyleLevel(2);
                    level = 2;
                }
                break;
            case PREF_XXLARGE:
                if (Locale.CHINA.equals(Locale.getDefault())) {
                    level = PREF_XXLARGE;
                } else {
                    setFontStyleLevel(2);
                    level = 2;
                }
                break;
            default:
                level = PREF_MEDIUM;
                break;
        }

        return level;
    }

    public static void setFontStyleLevel(int prefValue) {
        // Clamps the level to 0..4, so 7 is stored as 4 and -1 as 0. The locale limit is not
        // applied here; the getters enforce it on read.
        if (prefValue < 0) {
            prefValue = 0;
        }
        if (prefValue > 4) {
            prefValue = 4;
        }

        PrefsStore.putInt(String.format(KEY_FONT_STYLE, FontPref.KEY_UID), prefValue);
    }

    public static int getMaxFontStyleLevel() {
        // The highest selectable level is 2 normally and 4 under the China locale, matching the
        // getters' downgrade.
        int level = 2;
        if (Locale.CHINA.equals(Locale.getDefault())) {
            level = 4;
        }
        return level;
    }

    public static int getMinFontStyleLevel() {
        return PREF_SMALL;
    }

    public static int getSizeByLevel(Context pContext, @StyleRes int pStyle, @StyleableRes int pStylable) {
        // pStylable is an index into R.styleable.FontSize; the result is 0 px when the style lacks
        // that attribute. The array is recycled before returning.
        TypedArray ta = pContext.obtainStyledAttributes(pStyle, R.styleable.FontSize);
        int textSize = ta.getDimensionPixelSize(pStylable, 0);
        ta.recycle();
        return textSize;
    }

    public static int[] getStyleResArray(Resources resources) {
        String[] stringArray = getStyleNameArray(resources);
        int[] styleResArray = new int[] { R.style.FontStyle_Small, R.style.FontStyle_Medium, R.style.FontStyle_Large, R.style.FontStyle_XLarge, R.style.FontStyle_XXLarge };
        // A three-name resource array means only small to large are offered, so the style list is
        // cut to match; otherwise all five are used.
        if (stringArray.length == 3) {
            styleResArray = new int[] {
                    R.style.FontStyle_Small,
                    R.style.FontStyle_Medium,
                    R.style.FontStyle_Large,
            };
        }
        return styleResArray;
    }

    public static String[] getStyleNameArray(Resources resources) {
        return resources.getStringArray(R.array.FontStyleName);
    }

    public static String getFontStyleName(Resources resources) {
        String styleName = "";

        int fontStyle = getFontStyle();
        int[] styleResArray = getStyleResArray(resources);
        String[] styleNameArray = getStyleNameArray(resources);

        // Returns the name at the current style's index, or an empty string when no entry matches.
        for (int i = 0; i < styleResArray.length; i++) {
            if (styleResArray[i] == fontStyle) {
                styleName = styleNameArray[i];
                break;
            }
        }

        return styleName;
    }

}
