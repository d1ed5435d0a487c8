/*
 * Measures string length as its GB2312 byte count, so each Chinese character counts as two.
 */
package com.nd.schoollife.common.utils.common;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * 字符相关工具类
 */
public final class ValidateUtil {
    
    private ValidateUtil(){}


    /**
     * 计算字符串长度，按gb2312编码后的字节数计算（汉字算2）
     * 
     * @param content
     * @return
     */
    public static int length(String content) {
        if (!TextUtils.isEmpty(content)) {
            String newStr = content;
            try {
                // Decoding as ISO-8859-1 maps each byte to one char, so "ab中" gives 4; if GB2312
                // is unsupported the plain char count is used.
                newStr = new String(content.getBytes("gb2312"), "iso-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int len1 = newStr.length();
            return len1;
        }

        return 0;
    }

}
