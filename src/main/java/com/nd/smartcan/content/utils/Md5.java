/*
 * Computes a file's MD5 as 32 lowercase hex characters, reading the file in chunks and returning
 * null on any failure.
 */
package com.nd.smartcan.content.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件 md5
 */
public final class Md5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5() {
    }

    /**
     * @return 文件内容的 md5（32 位小写），读取失败时为 null
     */
    public static String getFileMD5(File file) {
        // Directories and missing paths are not regular files, so they return null without a
        // stream being opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reading in 8192-byte blocks keeps memory use flat for large files. read returns -1
            // at end of file, which stops the loop.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            byte[] md5 = digest.digest();
            StringBuilder sb = new StringBuilder(md5.length * 2);
            for (byte b : md5) {
                sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            // Runs on success and on failure alike, so the stream is closed even when a read
            // throws.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // 关闭失败无需处理
                }
            }
        }
    }
}
