/*
 * Closes a Closeable while ignoring null and any exception, for cleanup paths where a close
 * failure must not replace the main result.
 */
package com.nd.smartcan.datatransfer.utils;

import java.io.Closeable;

/**
 * 流工具
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // 关闭失败无需处理
            }
        }
    }
}
