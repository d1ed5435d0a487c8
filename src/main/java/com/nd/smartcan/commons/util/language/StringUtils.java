/*
 * Small string helpers: null-tolerant emptiness and case checks, lenient number parsing that falls
 * back to a default instead of throwing, quote doubling for SQL literals, and a lowercase hex MD5
 * of a byte array.
 */
package com.nd.smartcan.commons.util.language;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 字符串工具
 */
public final class StringUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private StringUtils() {
    }

    /**
     * @return str 为 null 或长度为 0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 转义 sql 串中的单引号
     */
    public static String sqliteEscape(String keyWord) {
        // keyWord must not be null. "it's" becomes "it''s", the form a single-quoted SQL literal
        // needs.
        return keyWord.replace("'", "''");
    }

    /**
     * @return 数据的 md5，32 位小写十六进制
     */
    public static String getMD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask undoes the sign extension of the byte: for b = -1, both (b >> 4) & 0x0f
                // and b & 0x0f are 15, giving "ff".
                sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * @return str 对应的整数，无法解析时为 defaultValue
     */
    public static int parseStringToInt(String str, int defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            // isEmpty does not trim, so "   " reaches this line, trims to "", and the failed parse
            // returns defaultValue.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * @return str 对应的长整数，无法解析时为 0
     */
    public static long toLong(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @return str 对应的整数，无法解析时为 0
     */
    public static int toInt(String str) {
        return parseStringToInt(str, 0);
    }

    /**
     * @return 大写形式，null 时为空串
     */
    public static String toUpperCase(String str) {
        // A fixed locale keeps the result independent of the device language, so "i" always
        // becomes "I".
        return str == null ? "" : str.toUpperCase(Locale.ENGLISH);
    }
}
