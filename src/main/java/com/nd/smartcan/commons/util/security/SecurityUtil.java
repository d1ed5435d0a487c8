/*
 * Converts bytes to lowercase hex text, two digits per byte, and back again.
 */
package com.nd.smartcan.commons.util.security;

/**
 * 字节与十六进制文本的转换
 */
public final class SecurityUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private SecurityUtil() {
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    public static byte[] convertHexString(String hex) {
        // Odd-length input drops its last digit, so "abc" yields the single byte 0xab. Digits may
        // be either case, and "ff" parses to 255, which the cast turns into -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
