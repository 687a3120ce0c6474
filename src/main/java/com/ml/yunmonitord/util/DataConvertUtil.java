/*
 * Reads integers from a byte array at an offset, lowest byte first, masking each byte with 0xff so
 * the sign of a lower byte cannot spread.
 */
package com.ml.yunmonitord.util;

/**
 * Reads numbers out of the SDK's packet headers, which are little-endian.
 */
public class DataConvertUtil {

    public static byte byteArray2Byte(byte[] bytes, int offset) {
        return bytes[offset];
    }

    public static short byteArray2Short(byte[] bytes, int offset) {
        // For example, {0x34, 0x12} gives 0x1234, and a high byte of 0xff makes the result
        // negative through the cast.
        return (short) ((bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8);
    }

    public static int byteArray2Int(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16 | (bytes[offset + 3] & 0xff) << 24;
    }
}
