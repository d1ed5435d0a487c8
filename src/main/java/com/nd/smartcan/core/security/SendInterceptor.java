package com.nd.smartcan.core.security;

/**
 * 发送拦截器
 */
public interface SendInterceptor {

    /**
     * @return true 时请求被拦截，不再发送
     */
    boolean intercept();
}
