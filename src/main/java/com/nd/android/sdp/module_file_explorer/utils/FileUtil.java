/*
 * Copies files, checks free space and extracts lower-case extensions for the file explorer,
 * through one shared instance plus a static helper.
 */
package com.nd.android.sdp.module_file_explorer.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers of the file explorer.
 */
public final class FileUtil {

    /**
     * Made eagerly. The instance holds no state, so one is enough.
     */
    private static final FileUtil sInstance = new FileUtil();

    private FileUtil() {
    }

    public static FileUtil getInstance() {
        return sInstance;
    }

    /**
     * Copies a file.
     *
     * @return false when it could not be copied
     */
    public boolean copy(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // dst is created or overwritten.
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int read;
            // Loops until read returns -1 at end of file, copying at most 8 KB per pass.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                // Close failures in finally are ignored and do not change the returned result.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Whether the external storage has room for size bytes.
     */
    public boolean checkStorage(AndroidFileContext context, long size) {
        // Needs strictly more space than size, so equal free space gives false.
        return context.getAvailableSpace() > size;
    }

    /**
     * The extension of a file name in lower case, "" when it has none.
     */
    public static String fileExt(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // No dot or a trailing dot gives "": "notes." gives "", "notes.TXT" gives txt, and
        // ".bashrc" gives bashrc.
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.US);
    }
}
