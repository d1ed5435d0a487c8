/*
 * Thrown when an attempt fails with an I/O error; it carries the cause but never a response.
 */
package com.nd.android.smartcan.network.exception;

/**
 * 无法连接服务器
 */
public class NoConnectionException extends PerformException {

    private static final long serialVersionUID = 1L;

    public NoConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
