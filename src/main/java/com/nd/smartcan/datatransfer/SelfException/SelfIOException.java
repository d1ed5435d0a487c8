/*
 * An IOException that carries the HTTP status of a failed transfer, so callers can react to
 * specific codes.
 */
package com.nd.smartcan.datatransfer.SelfException;

import java.io.IOException;

/**
 * 带 http 状态码的传输错误
 */
public class SelfIOException extends IOException {

    private static final long serialVersionUID = 1L;

    /**
     * 0 when the failure carried no status, as when BaseFileDownLoader catches a ResourceException
     * without one.
     */
    private final int mResponseCode;

    public SelfIOException(String msg, int responseCode) {
        super(msg);
        mResponseCode = responseCode;
    }

    /**
     * @return http 状态码，无响应时为 0
     */
    public int getResponseCode() {
        return mResponseCode;
    }
}
