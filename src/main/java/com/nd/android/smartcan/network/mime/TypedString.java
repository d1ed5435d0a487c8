/*
 * UTF-8 text body; the string is encoded once in the constructor, so length and writeTo always
 * agree and the body can be written again.
 */
package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 文本请求体（UTF-8）
 */
public class TypedString implements TypedOutput {

    private final String mMimeType;
    private final byte[] mBytes;

    public TypedString(String string) {
        this("text/plain; charset=UTF-8", string);
    }

    protected TypedString(String mimeType, String string) {
        mMimeType = mimeType;
        mBytes = convertToBytes(string);
    }

    /**
     * Shared with TypedMultipart; null becomes empty, and "中" gives 3 bytes. UTF-8 is required on
     * every Java platform, so the catch only satisfies the checked exception.
     */
    public static byte[] convertToBytes(String string) {
        try {
            return (string == null ? "" : string).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return mMimeType;
    }

    @Override
    public long length() {
        return mBytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mBytes);
    }
}
