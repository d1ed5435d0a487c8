/*
 * Checked exception at the root of the framework's errors; it carries only a message.
 */
package com.nd.smartcan.frame.exception;

/**
 * 框架异常的基类
 */
public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * 构造
     * @param msg 错误信息
     */
    public BaseException(final String msg) {
        super(msg);
    }
}
