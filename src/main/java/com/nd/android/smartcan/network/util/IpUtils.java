/*
 * Parses dotted-decimal IPv4 text into four bytes; isIpFormat only checks that this parsing
 * succeeds.
 */
package com.nd.android.smartcan.network.util;

/**
 * IPv4 地址工具
 */
public final class IpUtils {

    private IpUtils() {
    }

    /**
     * @return 是否为点分十进制的 IPv4 地址
     */
    public static boolean isIpFormat(String host) {
        return ipv4Address2BinaryArray(host) != null;
    }

    /**
     * @return 4 字节地址，格式不对时为 null
     */
    public static byte[] ipv4Address2BinaryArray(String host) {
        if (host == null) {
            return null;
        }
        // A limit of -1 keeps trailing empty parts, so "1.2.3." gives four parts with the last one
        // empty, and is rejected.
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        byte[] result = new byte[4];
        for (int i = 0; i < 4; i++) {
            String part = parts[i];
            if (part.length() == 0 || part.length() > 3) {
                return null;
            }
            for (int j = 0; j < part.length(); j++) {
                if (!Character.isDigit(part.charAt(j))) {
                    return null;
                }
            }
            // Leading zeros are accepted: "010" reads as 10.
            int value = Integer.parseInt(part);
            if (value > 255) {
                return null;
            }
            // Stored as signed bytes, so 200 becomes -56; mask with 0xFF to read the value back.
            result[i] = (byte) value;
        }
        return result;
    }
}
