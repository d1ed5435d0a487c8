/*
 * Reads and writes fixed-size integers at an offset in a byte array; SHORT, INT and LONG give
 * their byte widths. Ints are stored little-endian and shorts big-endian. Only the array's own
 * bounds checks apply.
 */
package com.nd.sdp.im.transportlayer.codec;

public final class DataNarrow {
  public static final int SHORT = 2;
  public static final int INT = 4;
  public static final int LONG = 8;

  private DataNarrow() {
  }

  public static void intToBytes(int arg, byte[] buffer, int offset) {
    buffer[offset] = (byte) (arg & 0xFF);
    buffer[offset + 1] = (byte) ((arg >> 8) & 0xFF);
    buffer[offset + 2] = (byte) ((arg >> 16) & 0xFF);
    buffer[offset + 3] = (byte) ((arg >> 24) & 0xFF);
  }

  public static int bytesToInt(byte[] args, int offset) {
    // Adding 256 maps a negative signed byte into 0–255; for example, byte -1 becomes 255.
    int b0 = args[offset] >= 0 ? args[offset] : args[offset] + 256;
    int b1 = args[offset + 1] >= 0 ? args[offset + 1] : args[offset + 1] + 256;
    int b2 = args[offset + 2] >= 0 ? args[offset + 2] : args[offset + 2] + 256;
    int b3 = args[offset + 3] >= 0 ? args[offset + 3] : args[offset + 3] + 256;
    // Bytes 01 00 00 00 give 1; a top byte of 128 or more yields a negative int.
    return (b3 << 24) + (b2 << 16) + (b1 << 8) + b0;
  }

  public static int bytesToShort(byte[] args, int offset) {
    int b0 = args[offset] >= 0 ? args[offset] : args[offset] + 256;
    int b1 = args[offset + 1] >= 0 ? args[offset + 1] : args[offset + 1] + 256;
    // Big-endian, matching shortToBytes: bytes 0x44, 0x4E give 0x444E, which is 17486.
    return (b0 << 8) + b1;
  }

  public static int bytesToByte(byte[] args, int offset) {
    return args[offset] >= 0 ? args[offset] : args[offset] + 256;
  }

  public static void shortToBytes(int arg, byte[] buffer, int offset) {
    // The high byte goes first at offset, and only the low 16 bits of arg are kept.
    buffer[offset + 1] = (byte) (arg & 0xFF);
    buffer[offset] = (byte) ((arg >> 8) & 0xFF);
  }
}
