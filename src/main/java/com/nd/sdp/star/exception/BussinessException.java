/*
 * Unchecked exception for business-rule failures that carries only a detail message.
 */
package com.nd.sdp.star.exception;

/**
 * 业务异常
 */
public class BussinessException extends RuntimeException {
    public static final long serialVersionUID = 1L;

    public BussinessException(String detailMessage) {
        super(detailMessage);
    }
}
