/*
 * Builds a multipart/form-data body from named parts, each a TypedOutput written after a header
 * block that is encoded when the part is added. The total length is updated with each part, so it
 * is known before writing unless some part's length is unknown.
 */
package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * multipart/form-data 请求体
 */
public class TypedMultipart implements TypedOutput {

    private final List<byte[]> mPartHeaders = new ArrayList<byte[]>();
    private final List<TypedOutput> mPartBodies = new ArrayList<TypedOutput>();
    /**
     * Field initializers run before the constructor body, so the footer can use this boundary.
     */
    private final String mBoundary = UUID.randomUUID().toString();
    private final byte[] mFooter;
    private long mLength;

    public TypedMultipart() {
        mFooter = TypedString.convertToBytes("\r\n--" + mBoundary + "--\r\n");
        // With no parts the length is the footer alone: 4 + 36 UUID characters + 4 = 44 bytes.
        mLength = mFooter.length;
    }

    public void addPart(String name, TypedOutput body) {
        StringBuilder sb = new StringBuilder();
        // Later parts begin with CRLF, which ends the previous body before the next boundary line.
        sb.append(mPartBodies.isEmpty() ? "--" : "\r\n--").append(mBoundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (body.fileName() != null) {
            sb.append("; filename=\"").append(body.fileName()).append('"');
        }
        sb.append("\r\nContent-Type: ").append(body.mimeType()).append("\r\n");
        if (body.length() >= 0) {
            sb.append("Content-Length: ").append(body.length()).append("\r\n");
        }
        sb.append("\r\n");
        byte[] header = TypedString.convertToBytes(sb.toString());
        mPartHeaders.add(header);
        mPartBodies.add(body);
        // One unknown length makes the total -1 for good, since the check also needs mLength >= 0.
        if (mLength >= 0 && body.length() >= 0) {
            mLength += header.length + body.length();
        } else {
            mLength = -1;
        }
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public long length() {
        return mLength;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < mPartBodies.size(); i++) {
            out.write(mPartHeaders.get(i));
            mPartBodies.get(i).writeTo(out);
        }
        out.write(mFooter);
    }
}
