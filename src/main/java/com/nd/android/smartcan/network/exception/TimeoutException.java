/*
 * Thrown for socket and interrupted-I/O timeouts; it carries the cause and never a response.
 */
package com.nd.android.smartcan.network.exception;

/**
 * 连接或读取超时
 */
public class TimeoutException extends PerformException {

    private static final long serialVersionUID = 1L;

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
