/*
 * Opens a download stream through DownUpClientResource. It copies the request properties as
 * headers, performs the request, and turns any failure into a SelfIOException that carries the
 * HTTP status.
 */
package com.nd.smartcan.datatransfer.download;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.Map;

/**
 * 通过 ClientResource 打开远程文件
 */
public class BaseFileDownLoader implements IFileDownloader {

    @Override
    public ContentLengthInputStream getStream(String remoteUrl, Object extra, Map<String, Object> requestPropertyHashMap)
            throws IOException {
        DownUpClientResource resource = new DownUpClientResource(remoteUrl);
        if (requestPropertyHashMap != null) {
            for (Map.Entry<String, Object> entry : requestPropertyHashMap.entrySet()) {
                // Entries with null values are skipped; all other values are sent as their string
                // form, for example a Range header.
                if (entry.getValue() != null) {
                    resource.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        HttpResponse response;
        try {
            response = resource.getDownFileHttpResponse();
        } catch (ResourceException e) {
            // A ResourceException without a status becomes code 0.
            int code = e.getStatus() == null ? 0 : e.getStatus().getCode();
            throw new SelfIOException("download " + remoteUrl + " failed: " + e.getMessage(), code);
        }
        int code = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        // Any status of 300 or above, redirects included, is a failure; 200 and 206 partial
        // content both pass, and so does a success response with no body.
        if (code >= 300 || entity == null) {
            throw new SelfIOException("download " + remoteUrl + " failed: http " + code, code);
        }
        // The length is negative when the server sends none; the caller owns the returned stream
        // and must close it.
        return new ContentLengthInputStream(entity.getContent(), entity.getContentLength());
    }
}
