/*
 * Packs and unpacks booleans and primitive numbers in big-endian order, with the most significant
 * byte at off, in a caller-supplied array at any offset. Each getter reverses its matching putter,
 * and floats and doubles travel as their IEEE bit patterns. The array must hold off plus the
 * value's width, or an ArrayIndexOutOfBoundsException follows.
 */
package com.quavero.io;

public class Bits {
    /**
     * Any non-zero byte reads as true, while putBoolean writes only 1 or 0.
     */
    public static boolean getBoolean(byte[] b, int off) {
        if (b[off] == 0x00) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The high byte is not masked; its sign bits land above bit 15 and the cast cuts them off, so
     * bytes 0xFF 0x41 give 0xFF41.
     */
    public static char getChar(byte[] b, int off) {
        return (char) (((b[off + 1] & 0xFF) << 0) +
                (b[off + 0] << 8));
    }

    public static short getShort(byte[] b, int off) {
        return (short) (((b[off + 1] & 0xFF) << 0) +
                (b[off + 0] << 8));
    }

    /**
     * Only the top byte stays unmasked, because shifting it by 24 discards its sign bits; bytes
     * 0x12 0x34 0x56 0x78 give 0x12345678.
     */
    public static int getInt(byte[] b, int off) {
        return ((b[off + 3] & 0xFF) << 0) +
                ((b[off + 2] & 0xFF) << 8) +
                ((b[off + 1] & 0xFF) << 16) +
                ((b[off + 0]) << 24);
    }

    public static float getFloat(byte[] b, int off) {
        return Float.intBitsToFloat(((b[off + 3] & 0xFF) << 0) +
                ((b[off + 2] & 0xFF) << 8) +
                ((b[off + 1] & 0xFF) << 16) +
                ((b[off + 0]) << 24));
    }

    /**
     * The top byte is widened to long before the shift by 56, since an int shift would wrap modulo
     * 32.
     */
    public static long getLong(byte[] b, int off) {
        return ((b[off + 7] & 0xFFL) << 0) +
                ((b[off + 6] & 0xFFL) << 8) +
                ((b[off + 5] & 0xFFL) << 16) +
                ((b[off + 4] & 0xFFL) << 24) +
                ((b[off + 3] & 0xFFL) << 32) +
                ((b[off + 2] & 0xFFL) << 40) +
                ((b[off + 1] & 0xFFL) << 48) +
                (((long) b[off + 0]) << 56);
    }

    public static double getDouble(byte[] b, int off) {
        return Double.longBitsToDouble(((b[off + 7] & 0xFFL) << 0) +
                ((b[off + 6] & 0xFFL) << 8) +
                ((b[off + 5] & 0xFFL) << 16) +
                ((b[off + 4] & 0xFFL) << 24) +
                ((b[off + 3] & 0xFFL) << 32) +
                ((b[off + 2] & 0xFFL) << 40) +
                ((b[off + 1] & 0xFFL) << 48) +
                (((long) b[off + 0]) << 56));
    }

    public static void putBoolean(byte[] b, int off, boolean val) {
        b[off] = (byte) (val ? 1 : 0);
    }

    public static void putChar(byte[] b, int off, char val) {
        b[off + 1] = (byte) (val >>> 0);
        b[off + 0] = (byte) (val >>> 8);
    }

    public static void putShort(byte[] b, int off, short val) {
        b[off + 1] = (byte) (val >>> 0);
        b[off + 0] = (byte) (val >>> 8);
    }

    /**
     * Writes from the highest index down, so 258 stored at 0 fills 0x00 0x00 0x01 0x02, and an
     * offset too near the end throws before any byte is written.
     */
    public static void putInt(byte[] b, int off, int val) {
        b[off + 3] = (byte) (val >>> 0);
        b[off + 2] = (byte) (val >>> 8);
        b[off + 1] = (byte) (val >>> 16);
        b[off + 0] = (byte) (val >>> 24);
    }

    public static void putFloat(byte[] b, int off, float val) {
        int i = Float.floatToIntBits(val);
        b[off + 3] = (byte) (i >>> 0);
        b[off + 2] = (byte) (i >>> 8);
        b[off + 1] = (byte) (i >>> 16);
        b[off + 0] = (byte) (i >>> 24);
    }

    public static void putLong(byte[] b, int off, long val) {
        b[off + 7] = (byte) (val >>> 0);
        b[off + 6] = (byte) (val >>> 8);
        b[off + 5] = (byte) (val >>> 16);
        b[off + 4] = (byte) (val >>> 24);
        b[off + 3] = (byte) (val >>> 32);
        b[off + 2] = (byte) (val >>> 40);
        b[off + 1] = (byte) (val >>> 48);
        b[off + 0] = (byte) (val >>> 56);
    }

    public static void putDouble(byte[] b, int off, double val) {
        long j = Double.doubleToLongBits(val);
        b[off + 7] = (byte) (j >>> 0);
        b[off + 6] = (byte) (j >>> 8);
        b[off + 5] = (byte) (j >>> 16);
        b[off + 4] = (byte) (j >>> 24);
        b[off + 3] = (byte) (j >>> 32);
        b[off + 2] = (byte) (j >>> 40);
        b[off + 1] = (byte) (j >>> 48);
        b[off + 0] = (byte) (j >>> 56);
    }
}
