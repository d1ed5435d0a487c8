/*
 * The request as security handlers see it: its method code, host and URI can be read, and request
 * headers can be set on it.
 */
package com.nd.smartcan.core.security;

/**
 * 发送前/出错时交给安全处理的请求
 */
public interface IRequestDelegate {

    /**
     * @return 方法码（0 GET 1 POST 2 PUT 3 DELETE 7 PATCH）
     */
    int getMethod();

    void setRequestHead(String name, String value);

    /**
     * @return host[:port]
     */
    String getHost();

    /**
     * @return 路径和查询串
     */
    String getURI();
}
