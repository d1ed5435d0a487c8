/*
 * Request body streamed from a file on every write; the file's name makes multipart parts carry a
 * filename.
 */
package com.nd.android.smartcan.network.mime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件请求体
 */
public class TypedFile implements TypedOutput {

    private final String mMimeType;
    private final File mFile;

    public TypedFile(String mimeType, File file) {
        mMimeType = mimeType;
        mFile = file;
    }

    @Override
    public String fileName() {
        return mFile.getName();
    }

    @Override
    public String mimeType() {
        return mMimeType;
    }

    @Override
    public long length() {
        return mFile.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Opens a new stream on every call, so the body can be written again. Copies 8 KiB at a
        // time and closes the file, but not out, even when a write fails.
        InputStream in = new FileInputStream(mFile);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }
}
