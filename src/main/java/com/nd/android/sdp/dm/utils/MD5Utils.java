/*
 * Hashes a file with MD5 in 8 KB blocks and returns the digest as a 32-character lower-case hex
 * string.
 */
package com.nd.android.sdp.dm.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of files, as lower-case hex.
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    /**
     * @return the file's MD5, or null when it cannot be read
     */
    public static String getFileMd5(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xFF makes negative bytes print as two hex digits, so -1 becomes
                // "ff" rather than a sign-extended value.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file yields null, so callers must check for it before
            // comparing hashes.
            return null;
        } finally {
            if (in != null) {
                try {
                    // A failure while closing is ignored, so it cannot replace the hash already
                    // computed or the null already chosen.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
