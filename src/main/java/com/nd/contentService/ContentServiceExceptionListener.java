/*
 * Lets a transfer report the exception it hit, along with its url and local path.
 */
package com.nd.contentService;

/**
 * Told, in place of onFail, when a transfer cannot be done; isDownload says which kind.
 */
public interface ContentServiceExceptionListener {

    void onException(String url, String path, boolean isDownload, Exception e);
}
