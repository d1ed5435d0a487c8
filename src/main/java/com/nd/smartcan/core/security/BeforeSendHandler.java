/*
 * Gets the request delegate before sending; throwing ResourceException is the declared way to
 * report failure.
 */
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * 请求发送前的处理（如加入认证头）
 */
public interface BeforeSendHandler {

    void handle(IRequestDelegate request) throws ResourceException;
}
