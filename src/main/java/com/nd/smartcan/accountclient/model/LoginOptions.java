/*
 * Holds the connection timeout, read timeout, retry count and retry delay for authentication as
 * plain mutable fields; the four-argument constructor sets them together and the setters change
 * them one at a time.
 */
package com.nd.smartcan.accountclient.model;

/**
 * 用户认证参数设置
 *
 */
public class LoginOptions {
    private int mConnectionTimeout; //     连接超时时间
    private int mReadTimeout;   //     读超时时间
    /**
     * Only this field has a non-zero default: the no-argument constructor leaves it at -1 while
     * the other three start at 0.
     */
    private int mRetryAttempts= -1;          // 重试的次数
    private int mRetryDelays;   //     重试的间隔时间

    public LoginOptions() {}

    /**
     *
     * @param connectionTimeout 连接超时时间
     * @param readTimeout 读超时时间
     * @param retryAttempts 重试的次数
     * @param retryDelays 重试的间隔时间
     */
    public LoginOptions(int connectionTimeout, int readTimeout, int retryAttempts, int retryDelays) {
        this.mConnectionTimeout = connectionTimeout;
        this.mReadTimeout = readTimeout;
        this.mRetryAttempts = retryAttempts;
        this.mRetryDelays = retryDelays;
    }

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.mConnectionTimeout = connectionTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public void setReadTimeout(int mReadTimeout) {
        this.mReadTimeout = mReadTimeout;
    }

    public int getRetryAttempts() {
        return mRetryAttempts;
    }

    public void setRetryAttempts(int mRetryAttempts) {
        this.mRetryAttempts = mRetryAttempts;
    }

    public int getRetryDelays() {
        return mRetryDelays;
    }

    public void setRetryDelays(int mRetryDelays) {
        this.mRetryDelays = mRetryDelays;
    }
}
