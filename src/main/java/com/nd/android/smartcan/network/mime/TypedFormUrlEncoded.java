/*
 * Form body built in memory as parameters are added; length and writeTo read the same encoded
 * bytes, so the body can be written repeatedly.
 */
package com.nd.android.smartcan.network.mime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

/**
 * application/x-www-form-urlencoded 请求体
 */
public class TypedFormUrlEncoded implements TypedOutput {

    private final ByteArrayOutputStream mContent = new ByteArrayOutputStream();

    public void addParam(String name, String value) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        try {
            // An ampersand goes before every pair except the first: addParam("a b", "x&y")
            // followed by addParam("c", null) gives a+b=x%26y&c=.
            if (mContent.size() > 0) {
                mContent.write('&');
            }
            mContent.write(URLEncoder.encode(name, "UTF-8").getBytes("UTF-8"));
            mContent.write('=');
            mContent.write(URLEncoder.encode(value == null ? "" : value, "UTF-8").getBytes("UTF-8"));
        } catch (IOException e) {
            // UTF-8 is always supported and writes to memory do not fail, so checked exceptions
            // are only rethrown as unchecked ones.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public long length() {
        return mContent.size();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mContent.toByteArray());
    }
}
