/*
 * Converts between byte arrays and integers at a given offset. Two-byte values are read and
 * written big-endian (high byte first) and four-byte values little-endian (low byte first). Each
 * read widens signed bytes to 0..255 before shifting. The array must hold the full width past
 * offset, or an ArrayIndexOutOfBoundsException is thrown.
 */
package com.nd.sdp.im.transportlayer.Utils;

/**
 * byte[]到数值之间的转换函数
 * int为小端格式 [low ... high], short为大端格式 [high, low].
 */
public final class DataNarrow {
    public final static int INT = 4;
    public final static int LONG = 8;
    public final static int SHORT = 2;

    private DataNarrow() { }

    public static int bytesToShort(byte[] b, int offset) {
        // Adding 256 to a negative byte gives its unsigned value, so (byte) 0xFF, which is -1,
        // becomes 255; bytes {0x01, 0xFF} give (1 << 8) + 255 = 511.
        int b0 = (b[offset] >= 0) ? (int) b[offset] : ((int) b[offset]) + 256;
        int b1 = (b[offset + 1] >= 0) ? (int) b[offset + 1]
                : ((int) b[offset + 1]) + 256;
        return (b0 << 8) + b1;
    }

    //把整数i转化成b字节数组里面的两个字节,高位在前, 低位在后,
    //并把数据存放在b的offset地址开始的两个字节里
    public static void shortToBytes(int i, byte[] b, int offset) {
        b[offset + 1] = (byte) (i & 0xFF);
        b[offset] = (byte) ((i >> 8) & 0xFF);
    }

    public static int bytesToByte(byte[] b, int offset) {
        return (b[offset] >= 0) ? (int) b[offset] : ((int) b[offset]) + 256;
    }

    public static int bytesToInt(byte[] b, int offset) {
        int b0 = (b[offset] >= 0) ? (int) b[offset] : ((int) b[offset]) + 256;
        int b1 = (b[offset + 1] >= 0) ? (int) b[offset + 1]
                : ((int) b[offset + 1]) + 256;
        int b2 = (b[offset + 2] >= 0) ? (int) b[offset + 2]
                : ((int) b[offset + 2]) + 256;
        int b3 = (b[offset + 3] >= 0) ? (int) b[offset + 3]
                : ((int) b[offset + 3]) + 256;
        int mid = (b2 << 16) + (b1 << 8) + b0;
        // Shifting b3 left by 24 can set the sign bit, so bytes {0, 0, 0, 0x80} give
        // Integer.MIN_VALUE.
        return (b3 << 24) + mid;
    }

    //把整数i转化成b字节数组里面的四个字节,低位在前, 高位在后,
    //并把数据存放在b的offset地址开始的四个字节里
    public static void intToBytes(int i, byte[] b, int offset) {
        b[offset] = (byte) (i & 0xFF);
        b[offset + 1] = (byte) ((i >> 8) & 0xFF);
        b[offset + 2] = (byte) ((i >> 16) & 0xFF);
        b[offset + 3] = (byte) ((i >> 24) & 0xFF);
    }
}
