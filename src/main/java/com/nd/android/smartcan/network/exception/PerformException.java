/*
 * Base of every request failure. Connection-level subclasses carry only a cause, while a non-2xx
 * status carries the whole response, readable through getResponse.
 */
package com.nd.android.smartcan.network.exception;

import org.apache.http.HttpResponse;

/**
 * 请求执行失败；有 http 响应（非 2xx）时带上该响应
 */
public class PerformException extends Exception {

    private static final long serialVersionUID = 1L;

    private final HttpResponse mResponse;

    public PerformException(String message) {
        super(message);
        mResponse = null;
    }

    public PerformException(String message, Throwable cause) {
        super(message, cause);
        mResponse = null;
    }

    /**
     * The message is built from the status, e.g. 404 gives "http status 404"; response must not be
     * null.
     */
    public PerformException(HttpResponse response) {
        super("http status " + response.getStatusLine().getStatusCode());
        mResponse = response;
    }

    /**
     * @return 服务端的响应，连接失败时为 null
     */
    public HttpResponse getResponse() {
        return mResponse;
    }
}
