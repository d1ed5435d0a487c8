/*
 * Reads the full resource size from the total part of an HTTP response's Content-Range header.
 */
package com.nd.android.backpacksystem.helper;

import android.text.TextUtils;
import android.util.Log;

import java.net.HttpURLConnection;

public class FileUtils
{

    public static long getContentLength(HttpURLConnection urlConnection)
    {
        // 0 is returned when the header is missing or empty.
        long contentLength = 0;
        String _contentLength = urlConnection
                .getHeaderField("Content-Range");
        if (!TextUtils.isEmpty(_contentLength)) {
            // For "bytes 0-99/1234" the part after "/" is "1234", giving 1234; a non-numeric total
            // such as "*" is logged and leaves 0.
            String[] _contentSize = _contentLength.split("/");
            try {
                contentLength = Long.parseLong(_contentSize[1]);
            } catch (NumberFormatException e) {
                Log.d("debug", String.format(
                        "The HttpResponse contains an invalid instance-length: %s",
                        _contentLength));
            }
        }
        return contentLength;
    }
}
