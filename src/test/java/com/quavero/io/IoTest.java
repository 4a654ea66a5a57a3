/*
 * Checks that Bits writes and reads each primitive type at an array offset, that it stores values
 * most-significant byte first, and that StreamTools.transfer copies a whole stream and returns the
 * byte count.
 */
package com.quavero.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class IoTest {
    @Test
    public void bitsPutAndGetAtAnOffset() {
        // Offset 3 keeps values off the array start, and 12 bytes leave room for the 8-byte long
        // and double (3 + 8 = 11).
        byte[] b = new byte[12];
        Bits.putBoolean(b, 3, true);
        assertTrue(Bits.getBoolean(b, 3));
        Bits.putBoolean(b, 3, false);
        assertFalse(Bits.getBoolean(b, 3));
        Bits.putChar(b, 3, '\uFFFE');
        assertEquals('\uFFFE', Bits.getChar(b, 3));
        Bits.putShort(b, 3, (short) -2);
        assertEquals(-2, Bits.getShort(b, 3));
        Bits.putInt(b, 3, -123456789);
        assertEquals(-123456789, Bits.getInt(b, 3));
        Bits.putFloat(b, 3, -1.5f);
        assertEquals(-1.5f, Bits.getFloat(b, 3), 0f);
        Bits.putLong(b, 3, Long.MIN_VALUE + 0x0102030405L);
        assertEquals(Long.MIN_VALUE + 0x0102030405L, Bits.getLong(b, 3));
        Bits.putDouble(b, 3, -Math.PI);
        assertEquals(-Math.PI, Bits.getDouble(b, 3), 0d);
    }

    @Test
    public void bitsAreBigEndian() {
        byte[] b = new byte[5];
        // Writing 0x01020384 at offset 1 leaves byte 0 at zero and places 0x01 first; the last
        // byte 0x84 has its top bit set, so it reads as (byte) 0x84, that is -124.
        Bits.putInt(b, 1, 0x01020384);
        assertArrayEquals(new byte[] { 0, 1, 2, 3, (byte) 0x84 }, b);
    }

    @Test
    public void transferCopiesAndCounts() throws Exception {
        // 70000 bytes hold the pattern i mod 256 (i = 256 gives 0 again), so misplaced or repeated
        // chunks would show up in the array comparison.
        byte[] data = new byte[70000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(data.length, StreamTools.transfer(out, new ByteArrayInputStream(data)));
        assertArrayEquals(data, out.toByteArray());
    }
}
