package com.nd.smartcan.datalayer.network;

import com.nd.smartcan.core.restful.ResourceException;

import org.apache.http.HttpResponse;

/**
 * 增加了返回 HttpResponse 的支持
 */
public class ClientResource extends com.nd.smartcan.core.restful.ClientResource {

    public ClientResource(String url)
    {
        super(url);
    }

    /**
     * Exposes the parent's handleRequest so callers in this package can get the raw HttpResponse;
     * the method name is kept as spelled.
     */
    public HttpResponse handelRequest(int method) throws ResourceException
    {
        return super.handleRequest(method);
    }
}
