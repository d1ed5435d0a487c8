/*
 * Implements the smartcan ILog interface by printing to the standard streams: error goes to
 * System.err and info, debug and warn go to System.out, each as one "key:..., message:..." line.
 */
package com.nd.sdp.star.util;

import com.nd.smartcan.core.restful.ILog;

public class NDLog implements ILog {

    private static final String TAG = "NDLog";


    @Override
    public void e(final String key, final String message) {
        String logStr = buildLogStr(key, message);
        System.err.println(logStr);
    }

    @Override
    public void i(final String key, final String message) {
        String logStr = buildLogStr(key, message);
        System.out.println(logStr);
    }

    @Override
    public void d(final String key, final String message) {
        String logStr = buildLogStr(key, message);
        System.out.println(logStr);
    }

    @Override
    public void w(final String key, final String message) {
        String logStr = buildLogStr(key, message);
        System.out.println(logStr);
    }

    /**
     * 将输入的提示信息转换格式
     *
     * @param key
     * @param message
     * @return
     */
    private String buildLogStr(final String key, final String message) {
        // Formats key "Pay" and message "ok" as "key:Pay, message:ok"; a null argument prints as
        // "null" and throws nothing.
        String logStr = "key:" + key + ", message:" + message;
        return logStr;
    }
}
