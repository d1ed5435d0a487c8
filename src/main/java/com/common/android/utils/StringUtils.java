/*
 * String helpers: an emptiness check that treats null as empty, and a random UUID with its hyphens
 * removed, which leaves 32 hex characters.
 */
package com.common.android.utils;

import java.util.UUID;

/**
 * 字符串工具
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * @return 新的全局唯一标识（不含连字符）
     */
    public static String getGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
