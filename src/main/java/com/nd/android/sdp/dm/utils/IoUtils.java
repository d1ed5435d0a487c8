/*
 * Copies an input stream into a file in fixed-size blocks, appending when resuming, and reports
 * the running byte count to a listener that can stop the copy. The method owns both streams and
 * closes them whatever the outcome.
 */
package com.nd.android.sdp.dm.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying with progress.
 */
public final class IoUtils {

    /**
     * Told after each block; returning false stops the copy.
     */
    public interface CopyListener {
        boolean onBytesCopied(long current, long total);
    }

    private IoUtils() {
    }

    /**
     * Appends the stream to the file (which already holds startOffset bytes).
     *
     * @param length bytes the stream holds (0 if not known)
     * @return true when the stream was copied to its end, false when the listener stopped it
     */
    public static boolean copyStreamToFile(InputStream is, File file, int bufferSize, long startOffset, long length,
                                           CopyListener listener) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Append mode is used only when bytes are already there; with offset 0 an existing file is
        // truncated and written from the start.
        OutputStream os = new FileOutputStream(file, startOffset > 0);
        // Example: offset 100 and length 50 give a total of 150, and current counts up from 100.
        // With length 0 the total is unknown, so the listener gets current as the total.
        long total = length > 0 ? startOffset + length : 0;
        long current = startOffset;
        byte[] buffer = new byte[bufferSize];
        try {
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
                current += read;
                // A false from the listener stops the copy at once; this block is already written,
                // so the file keeps it for a later resume.
                if (listener != null && !listener.onBytesCopied(current, total == 0 ? current : total)) {
                    return false;
                }
            }
            return true;
        } finally {
            // Both streams are closed on success, on a stop and on exceptions, so the caller must
            // not reuse the input stream.
            os.close();
            is.close();
        }
    }
}
