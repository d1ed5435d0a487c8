/*
 * Static helpers for chat files: lowercase hex encoding of bytes, a PDF check by file name, and
 * building a download address through ContentService.
 */
package com.nd.module_im.chatfilelist.utils;

import com.nd.contentService.ContentService;
import com.nd.module_im.chatfilelist.bean.FileDentry;

import java.util.Locale;

/**
 * Small helpers of the chat files.
 */
public final class CommonUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CommonUtil() {
    }

    public static String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            // A null array gives an empty string rather than an exception.
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte gives two lowercase digits, high nibble first. The & 0x0F drops the sign
            // bits that >> carries in for negative bytes. For example, (byte) 0xA5 gives 'a' then
            // '5'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    public static boolean isPdfFile(FileDentry dentry) {
        // Decided by the name's suffix alone, ignoring case. Locale.US keeps the lowercasing
        // stable in locales such as Turkish.
        return dentry != null && dentry.getName() != null
                && dentry.getName().toLowerCase(Locale.US).endsWith(".pdf");
    }

    /**
     * The download address of a file of the content service by its dentry id.
     */
    public static String makeDownloadModuleIdFromUrl(String dentryId) {
        return ContentService.instance.getDownloadFileUrl(dentryId);
    }
}
