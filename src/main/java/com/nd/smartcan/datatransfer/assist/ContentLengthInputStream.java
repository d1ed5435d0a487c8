/*
 * Wraps a stream together with a length known up front and delegates every read and close to the
 * wrapped stream; BaseFileDownLoader builds it from the HTTP entity and its content length.
 */
package com.nd.smartcan.datatransfer.assist;

import java.io.IOException;
import java.io.InputStream;

/**
 * 带已知长度的输入流
 */
public class ContentLengthInputStream extends InputStream {

    private final InputStream mStream;
    private final long mLength;

    public ContentLengthInputStream(InputStream stream, long length) {
        mStream = stream;
        mLength = length;
    }

    /**
     * @return 内容的总长度（未知时为 -1）
     */
    public long availableLong() {
        return mLength;
    }

    @Override
    public int available() {
        // Clamps the long length into int range and does not shrink as bytes are read. An unknown
        // length of -1 gives 0, and 5,368,709,120 gives Integer.MAX_VALUE.
        return (int) Math.min(Integer.MAX_VALUE, Math.max(mLength, 0));
    }

    @Override
    public int read() throws IOException {
        // skip, mark and reset are not overridden, so they use InputStream's defaults on top of
        // these reads.
        return mStream.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return mStream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return mStream.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        mStream.close();
    }
}
