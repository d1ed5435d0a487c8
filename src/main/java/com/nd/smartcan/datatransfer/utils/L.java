/*
 * Tagged debug and warning logging for the transfer module, formatting the message only when
 * arguments are given.
 */
package com.nd.smartcan.datatransfer.utils;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 传输模块的日志
 */
public final class L {

    private static final String TAG = "DataTransfer";

    private L() {
    }

    public static void d(String message, Object... args) {
        // With no arguments the message is logged as it is, so a literal % in it does not make
        // String.format throw.
        Logger.d(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void w(String message, Object... args) {
        Logger.w(TAG, args.length == 0 ? message : String.format(message, args));
    }
}
