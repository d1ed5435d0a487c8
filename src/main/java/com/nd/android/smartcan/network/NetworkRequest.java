/*
 * Mutable request description, built by chaining setters and read by NetworkClientOkImpl on each
 * attempt. Defaults are GET, no headers, no body, and 10-second connect and read timeouts. The
 * retry policy is created with the request and never replaced.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.android.smartcan.network.retry.RetryPolicy;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个 http 请求：地址、方法、请求头、请求体、超时和重试策略
 */
public class NetworkRequest {

    /**
     * Codes read by toOkRequest in NetworkClientOkImpl; any other int is sent as GET.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;
    public static final int HEAD = 4;
    public static final int OPTIONS = 5;
    public static final int TRACE = 6;
    public static final int PATCH = 7;

    private static final int DEFAULT_TIMEOUT_MS = 10 * 1000;

    private String mUrl;
    private int mMethod = GET;
    private final List<Header> mHeaders = new ArrayList<Header>();
    private TypedOutput mOutput;
    private int mTimeoutMs = DEFAULT_TIMEOUT_MS;
    private int mReadTimeoutMs = DEFAULT_TIMEOUT_MS;
    /**
     * One policy per request, shared by every retry of that request; only its getter exposes it.
     */
    private final RetryPolicy mRetryPolicy = new RetryPolicy(0, 0);

    public NetworkRequest() {
    }

    /**
     * Static entry point for chaining, e.g.
     * NetworkRequest.url(u).method(NetworkRequest.POST).output(body).
     */
    public static NetworkRequest url(String url) {
        NetworkRequest request = new NetworkRequest();
        request.mUrl = url;
        return request;
    }

    public NetworkRequest resetUrl(String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * @param method 方法码：0 GET 1 POST 2 PUT 3 DELETE 4 HEAD 5 OPTIONS 6 TRACE 7 PATCH
     */
    public NetworkRequest method(int method) {
        mMethod = method;
        return this;
    }

    public int getMethod() {
        return mMethod;
    }

    /**
     * Used as the connect timeout, passed to OkHttp in milliseconds.
     */
    public NetworkRequest timeoutMs(int timeoutMs) {
        mTimeoutMs = timeoutMs;
        return this;
    }

    public int getTimeoutMs() {
        return mTimeoutMs;
    }

    /**
     * Used for both the read and the write timeout.
     */
    public NetworkRequest readTimeoutMs(int readTimeoutMs) {
        mReadTimeoutMs = readTimeoutMs;
        return this;
    }

    public int getReadTimeoutMs() {
        return mReadTimeoutMs;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /**
     * 设置请求头；同名的旧值被替换
     */
    public NetworkRequest addHeader(String name, String value) {
        // Walks backwards so that removing by index skips nothing. Names match case-insensitively:
        // adding Accept and then accept leaves only the accept header. Cookie is never removed, so
        // two Cookie calls send two Cookie headers.
        for (int i = mHeaders.size() - 1; i >= 0; i--) {
            if (mHeaders.get(i).getName().equalsIgnoreCase(name) && !"Cookie".equalsIgnoreCase(name)) {
                mHeaders.remove(i);
            }
        }
        mHeaders.add(new BasicHeader(name, value));
        return this;
    }

    /**
     * A null list is ignored; each header goes through addHeader, so later entries replace earlier
     * ones with the same name.
     */
    public NetworkRequest addHeaders(List<Header> headers) {
        if (headers != null) {
            for (Header header : headers) {
                addHeader(header.getName(), header.getValue());
            }
        }
        return this;
    }

    /**
     * Returns the live list, not a copy, so changes made through it reach the request.
     */
    public List<Header> getHeaders() {
        return mHeaders;
    }

    public NetworkRequest output(TypedOutput output) {
        mOutput = output;
        return this;
    }

    public TypedOutput getOutput() {
        return mOutput;
    }
}
