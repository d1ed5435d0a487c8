package com.nd.smartcan.datalayer.network;

import com.nd.smartcan.core.restful.ClientResourceUtils;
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
     * the method name is kept as spelled. A post (1), put (2) or patch (7) first takes the fields
     * added to this resource as its body, as the parent's post(), put() and patch() do.
     */
    public HttpResponse handelRequest(int method) throws ResourceException
    {
        if (method == 1 || method == 2 || method == 7) {
            try {
                mNetworkRequest.output(ClientResourceUtils.genTypedOutput(getParamsType(), getParamsString(),
                        getParamsObj(), getParamsMap(), getUploadFileMap()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return super.handleRequest(method);
    }
}
