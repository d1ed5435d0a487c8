/*
 * Pluggable sink that Logger forwards every call to. Each method takes a tag and a message, and
 * write also takes a numeric level.
 */
package com.nd.smartcan.commons.util.logger;

/**
 * 日志输出策略
 */
public interface ILoggerStrategy {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    /**
     * @param level 级别，取值与 android.util.Log 的优先级一致
     */
    void write(int level, String tag, String msg);
}
