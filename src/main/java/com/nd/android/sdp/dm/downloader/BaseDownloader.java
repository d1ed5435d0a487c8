/*
 * Fetches a URL with OkHttp, adding each map entry as a request header, and returns the body
 * stream when the status is 2xx; any other status throws DownloadHttpException carrying the code.
 * The response is kept in a field so that getContentLength can read its Content-Length header
 * afterwards, which means getStream must be called first.
 */
package com.nd.android.sdp.dm.downloader;

import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.nd.android.sdp.dm.exception.DownloadHttpException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Default Downloader
 */
public class BaseDownloader implements Downloader {

    private Response mResponse;

    @Override
    public InputStream getStream(String file, Map<String, String> extraForDownload) throws IOException, DownloadHttpException {
        OkHttpClient client = new OkHttpClient();

        Request.Builder builder = new Request.Builder().url(file);
        if (extraForDownload != null) {
            for (String key : extraForDownload.keySet()) {
                builder.addHeader(key, extraForDownload.get(key));
            }
        }
        Request request = builder.build();
        mResponse = client.newCall(request).execute();

        int code = mResponse.code();

        // Integer division groups statuses by their hundreds: 206 gives 2 and passes, while 304
        // gives 3 and throws.
        if (code / 100 != 2) {

            throw new DownloadHttpException(code);
        }

        return mResponse.body().byteStream();

    }

    @Override
    public long getContentLength() {
        String contentLengthString = mResponse.header("Content-Length");

        // A missing or empty header yields 0.
        return TextUtils.isEmpty(contentLengthString) ? 0 : Long.parseLong(contentLengthString);
    }

}
