package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * 请求出错时的处理
 */
public interface ErrorHandler {

    /**
     * @return 1 表示重试请求，0 表示不重试
     */
    int handle(IRequestDelegate request, ResourceException e);
}
