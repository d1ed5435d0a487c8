/*
 * Static logging facade that forwards each call to one replaceable ILoggerStrategy, which defaults
 * to android.util.Log. Tags are given either as strings or as a class, whose simple name is then
 * used.
 */
package com.nd.smartcan.commons.util.logger;

import android.util.Log;

/**
 * 日志输出入口，未设置策略时输出到 android.util.Log
 */
public final class Logger {

    /**
     * volatile, so a strategy set by setStrategy on one thread is seen by callers on other
     * threads. String.valueOf makes a null message print as "null".
     */
    private static volatile ILoggerStrategy sStrategy = new ILoggerStrategy() {
        @Override
        public void d(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        @Override
        public void v(String tag, String msg) {
            Log.v(tag, String.valueOf(msg));
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        @Override
        public void write(int level, String tag, String msg) {
            Log.println(level, tag, String.valueOf(msg));
        }
    };

    private Logger() {
    }

    public static void setStrategy(ILoggerStrategy strategy) {
        // Null is ignored, which keeps sStrategy non-null, so the forwarding methods need no null
        // check.
        if (strategy != null) {
            sStrategy = strategy;
        }
    }

    private static String tag(Class<?> clazz) {
        // A null class gives the tag "null", and Logger.class gives "Logger".
        return clazz == null ? "null" : clazz.getSimpleName();
    }

    public static void d(String tag, String msg) {
        sStrategy.d(tag, msg);
    }

    public static void d(Class<?> clazz, String msg) {
        sStrategy.d(tag(clazz), msg);
    }

    public static void i(String tag, String msg) {
        sStrategy.i(tag, msg);
    }

    public static void i(Class<?> clazz, String msg) {
        sStrategy.i(tag(clazz), msg);
    }

    public static void w(String tag, String msg) {
        sStrategy.w(tag, msg);
    }

    public static void w(Class<?> clazz, String msg) {
        sStrategy.w(tag(clazz), msg);
    }

    public static void e(String tag, String msg) {
        sStrategy.e(tag, msg);
    }

    public static void e(Class<?> clazz, String msg) {
        sStrategy.e(tag(clazz), msg);
    }
}
