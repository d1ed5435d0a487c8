/*
 * Singleton that wraps jpinyin to turn Chinese text into toneless pinyin or into pinyin initials;
 * null text gives an empty string.
 */
package com.nd.smartcan.commons.util.code;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 汉字转拼音（基于 jpinyin）
 */
public final class HanziToPinyin {

    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    private HanziToPinyin() {
    }

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    /**
     * @return 全拼（无声调、无分隔），非汉字原样保留；text 为 null 时为空串
     */
    public String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        try {
            // The empty separator joins the syllables directly. If jpinyin fails, the original
            // text comes back unchanged, so callers always get a string.
            return PinyinHelper.convertToPinyinString(text, "", PinyinFormat.WITHOUT_TONE);
        } catch (PinyinException e) {
            return text;
        }
    }

    /**
     * @return 每个字拼音的首字母；text 为 null 时为空串
     */
    public String getPinYinFirstChar(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Takes the first letter of each syllable; on failure the input comes back as is.
            return PinyinHelper.getShortPinyin(text);
        } catch (PinyinException e) {
            return text;
        }
    }
}
