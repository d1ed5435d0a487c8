/*
 * Stores and reads a font-size level for each user and maps it to one of five FontStyle resources.
 * A level from 0 to 4 is kept in SharedPrefs under a key built from KEY_UID, so setUserId should
 * run before any read or write. Readers turn the stored level back into a style or level. The two
 * largest levels are allowed only when the default locale equals Locale.CHINA. Otherwise a reader
 * rewrites the stored value to the large level as a side effect. The name helpers pair the style
 * array with the FontStyleName string array by index.
 */
package com.nd.sdp.star.view.base.bases;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.StyleRes;
import android.support.annotation.StyleableRes;

import com.base.prefs.SharedPrefs;
import com.nd.sdp.star.R;

import java.util.Locale;

/**
 * 保存字体基本属性偏好 每个用户分开保存
 *
 */
public class FontPref {
    /**
     * Stored level values, from smallest to largest; only these integers are written to
     * SharedPrefs.
     */
    private static final int PREF_SMALL = 0;
    private static final int PREF_MEDIUM = 1;
    private static final int PREF_LARGE = 2;
    private static final int PREF_XLARGE = 3;
    private static final int PREF_XXLARGE = 4;

    /**
     * The %s is filled with KEY_UID. While KEY_UID is null, String.format inserts the text "null",
     * so every caller without a user id shares one key.
     */
    public static final String KEY_FONT_STYLE = "sdp_common_font_style_%s";
    public static String KEY_UID;

    /**
     * 设置用户Id
     *
     * @param uid 用户id
     */
    public static void setUserId(String uid) {
        KEY_UID = uid;
    }

    /**
     * Maps a style resource to its level and stores it. A resource matching none of the five
     * styles is stored as the medium level, not the small one the variable starts with.
     */
    public static void setFontStyle(int pFontStyle) {
        int iPrefValue = PREF_SMALL;
        if (pFontStyle == R.style.FontStyle_Small) {
            iPrefValue = PREF_SMALL;
        } else if (pFontStyle == R.style.FontStyle_Medium) {
            iPrefValue = PREF_MEDIUM;
        } else if (pFontStyle == R.style.FontStyle_Large) {
            iPrefValue = PREF_LARGE;
        } else if (pFontStyle == R.style.FontStyle_XLarge) {
            iPrefValue = PREF_XLARGE;
        } else if (pFontStyle == R.style.FontStyle_XXLarge) {
            iPrefValue = PREF_XXLARGE;
        } else {
            iPrefValue = PREF_MEDIUM;
        }

        SharedPrefs.putInt(String.format(KEY_FONT_STYLE, KEY_UID), iPrefValue);
    }


    /**
     * Reads the level (medium when absent) and returns its style. For levels 3 and 4 outside the
     * zh_CN default locale, it stores and returns the large style. For example, a stored 4 under
     * en_US writes 2 back and returns FontStyle_Large. Unknown stored values return medium without
     * being rewritten.
     */
    public static int getFontStyle() {
        int iFontStyle = R.style.FontStyle_Medium;
        int iPrefValue = SharedPrefs.getInt(String.format(KEY_FONT_STYLE, KEY_UID), PREF_MEDIUM);

        switch (iPrefValue) {
            case PREF_SMALL:
                iFontStyle = R.style.FontStyle_Small;
                break;
            case PREF_MEDIUM:
                iFontStyle = R.style.FontStyle_Medium;
                break;
            case PREF_LARGE:
                iFontStyle = R.style.FontStyle_Large;
                break;
            case PREF_XLARGE:
                if (Locale.CHINA.equals(Locale.getDefault()))
                {
                    iFontStyle = R.style.FontStyle_XLarge;
                }
                else{
                    setFontStyle(R.style.FontStyle_Large);
                    iFontStyle = R.style.FontStyle_Large;
                }
                break;
            case PREF_XXLARGE:
                if (Locale.CHINA.equals(Locale.getDefault()))
                {
                    iFontStyle = R.style.FontStyle_XXLarge;
                }
                else{
                    setFontStyle(R.style.FontStyle_Large);
                    iFontStyle = R.style.FontStyle_Large;
                }
                break;
            default:
                iFontStyle = R.style.FontStyle_Medium;
                break;
        }
        return iFontStyle;
    }


    /**
     * Same locale rule as getFontStyle, but it returns the level number; a stored 3 outside
     * Locale.CHINA is rewritten to 2 and 2 is returned.
     */
    public static int getFontStyleLevel() {
        int iPrefValue = SharedPrefs.getInt(String.format(KEY_FONT_STYLE, KEY_UID), PREF_MEDIUM);

        switch (iPrefValue) {
            case PREF_SMALL:
                iPrefValue = PREF_SMALL;
                break;
            case PREF_MEDIUM:
                iPrefValue = PREF_MEDIUM;
                break;
            case PREF_LARGE:
                iPrefValue = PREF_LARGE;
                break;
            case PREF_XLARGE:
                if (Locale.CHINA.equals(Locale.getDefault()))
                {
                    iPrefValue = PREF_XLARGE;
                }
                else{
                    setFontStyleLevel(PREF_LARGE);
                    iPrefValue = PREF_LARGE;
                }
                break;
            case PREF_XXLARGE:
                if (Locale.CHINA.equals(Locale.getDefault()))
                {
                    iPrefValue = PREF_XXLARGE;
                }
                else{
                    setFontStyleLevel(PREF_LARGE);
                    iPrefValue = PREF_LARGE;
                }
                break;
            default:
                iPrefValue = PREF_MEDIUM;
                break;
        }
        return iPrefValue;
    }

    /**
     * Clamps to 0..4 whatever the locale, e.g. -1 becomes 0 and 7 becomes 4. A 3 or 4 written
     * outside Locale.CHINA is lowered to 2 on the next read.
     */
    public static void  setFontStyleLevel(int iLevel) {
        int iPrefValue = iLevel;
        if (iPrefValue < 0) {
            iPrefValue = 0;
        }
        if (iPrefValue > 4) {
            iPrefValue = 4;
        }
        SharedPrefs.putInt(String.format(KEY_FONT_STYLE, KEY_UID), iPrefValue);
    }

    public static int getMaxFontStyleLevel() {
        // Upper bound for a level picker: 4 under the zh_CN default locale, else 2; the minimum is
        // always 0.
        return Locale.CHINA.equals(Locale.getDefault()) ? 4 : 2;
    }

    public static int getMinFontStyleLevel() {
        return 0;
    }

    /**
     * 获取size
     * @param pContext
     * @param pStyle
     * @param pStylable
     * @return
     */
    public static int getSizeByLevel(Context pContext, @StyleRes int pStyle, @StyleableRes int pStylable) {
        int iSize = 0;
        // Reads one FontSize attribute, given by pStylable, from the style pStyle, in pixels; 0
        // when the style does not define it. The TypedArray is recycled before returning because
        // it is a pooled object.
        TypedArray oTa = pContext.obtainStyledAttributes(pStyle, R.styleable.FontSize);
        iSize = oTa.getDimensionPixelSize(pStylable, 0);
        oTa.recycle();
        return iSize;
    }

    public static int[] getStyleResArray(Resources pResources) {
        int[] pLevelStyle;
        String[] pLevelName = getStyleNameArray(pResources);
        // The style array must match the name array index for index, so three names give only the
        // first three styles, and any other count gives all five.
        if (pLevelName.length == 3) {
            pLevelStyle = new int[]{
                    R.style.FontStyle_Small,
                    R.style.FontStyle_Medium,
                    R.style.FontStyle_Large,
            };
        } else {
            pLevelStyle = new int[]{
                    R.style.FontStyle_Small,
                    R.style.FontStyle_Medium,
                    R.style.FontStyle_Large,
                    R.style.FontStyle_XLarge,
                    R.style.FontStyle_XXLarge,
            };
        }
        return pLevelStyle;
    }

    public static String[] getStyleNameArray(Resources pResources) {
        return pResources.getStringArray(R.array.FontStyleName);
    }

    /**
     * 获取当前字体样式的名称
     * @param pResources
     * @return
     */
    public static String getFontStyleName(Resources pResources) {
        // Returns "" when the current style is not in the array, e.g. a stored XLarge level with a
        // three-entry name array.
        String sFontStyleName = "";
        int iCurrentFontStyle = getFontStyle();

        int[] pLevelStyle = getStyleResArray(pResources);
        String[] pLevelName = getStyleNameArray(pResources);

        for (int i = 0; i < pLevelStyle.length; i++) {
            if (pLevelStyle[i] == iCurrentFontStyle) {
                sFontStyleName = pLevelName[i];
                break;
            }
        }
        return sFontStyleName;
    }
}
