/*
 * Request body contract used by NetworkClientOkImpl and TypedMultipart: writeTo sends the bytes,
 * and length gives their count or -1.
 */
package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 请求体
 */
public interface TypedOutput {

    /**
     * @return 文件名，非文件时为 null
     */
    String fileName();

    String mimeType();

    /**
     * @return 长度，未知时为 -1
     */
    long length();

    void writeTo(OutputStream out) throws IOException;
}
