/*
 * Log output with a tag at debug, info, warning and error levels.
 */
package com.nd.smartcan.core.restful;

/**
 * 网络库日志输出
 */
public interface ILog {

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
