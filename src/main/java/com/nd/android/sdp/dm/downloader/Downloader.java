/*
 * Abstraction over the transport that opens a remote file as a stream. The length of that same
 * stream is read afterwards through getContentLength, so the two calls belong together in that
 * order.
 */
package com.nd.android.sdp.dm.downloader;

import com.nd.android.sdp.dm.exception.DownloadHttpException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Opens the stream of a remote file (with extra request headers such as Range).
 */
public interface Downloader {

    InputStream getStream(String file, Map<String, String> extraForDownload) throws IOException, DownloadHttpException;

    /**
     * Length of the stream last opened (0 when the server did not say).
     */
    long getContentLength();
}
