/*
 * Round-trips a Msg holding every value type through send and receive, checks the defaults
 * returned for absent keys, expects IOException for damaged byte streams, and formats patterns
 * with up to eight arguments through MessageFormatEx. Lookups use keys in a different case from
 * the one they were set with.
 */
package com.quavero.msg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import com.quavero.io.Bits;

public class MsgTest
{
  /**
   * Sends the message into memory and checks that send returns the number of bytes it wrote.
   */
  private static byte[] sent(Msg msg) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertEquals(msg.send(out), out.size());
    return out.toByteArray();
  }

  @Test
  public void roundTripOfEveryType() throws IOException
  {
    Msg msg = new Msg();
    msg.setValue("Name", "值 value");
    msg.setValue("Flag", true);
    // These two are strings, yet getBoolean reads "false" as false and "TRUE" as true.
    msg.setValue("Off", "false");
    msg.setValue("On", "TRUE");
    msg.setValue("Int", -7);
    msg.setValue("Long", 1L << 40);
    msg.setValue("Float", 2.5f);
    msg.setValue("Double", -0.125);
    msg.setValue("Data", new byte[] { 0, -1, 5 });
    // Stores 2 bytes from offset 1 of {1,2,3,4}, so "part" reads back as {2,3}.
    msg.setValue("Part", new byte[] { 1, 2, 3, 4 }, 1, 2);
    byte[] bytes = sent(msg);

    Msg got = new Msg();
    // The stale key is absent after receive, and the count of 10 matches the ten keys sent, so
    // receive replaces what the message held.
    got.setValue("stale", 1);
    assertEquals(bytes.length, got.receive(new ByteArrayInputStream(bytes)));
    assertEquals("值 value", got.getValue("NAME"));
    assertTrue(got.getBoolean("flag"));
    assertFalse(got.getBoolean("off"));
    assertTrue(got.getBoolean("on"));
    assertEquals(-7, got.getInt("int"));
    assertEquals(1L << 40, got.getLong("LONG"));
    assertEquals(2.5f, got.getFloat("float"), 0f);
    assertEquals(-0.125, got.getDouble("double"), 0d);
    assertArrayEquals(new byte[] { 0, -1, 5 }, got.getData("data"));
    assertArrayEquals(new byte[] { 2, 3 }, got.getData("part"));
    assertFalse(got.existValue("stale"));
    assertEquals(10, got.getAttributes().size());
  }

  @Test
  public void missingKeysGiveDefaults()
  {
    Msg msg = new Msg();
    assertEquals("", msg.getValue("x"));
    assertFalse(msg.getBoolean("x"));
    assertEquals(0, msg.getInt("x"));
    assertEquals(0L, msg.getLong("x"));
    assertEquals(0f, msg.getFloat("x"), 0f);
    assertEquals(0d, msg.getDouble("x"), 0d);
    assertNull(msg.getData("x"));
  }

  @Test
  public void damagedMessagesAreIOExceptions() throws IOException
  {
    Msg msg = new Msg();
    msg.setValue("key", "value");
    byte[] good = sent(msg);

    byte[] badKey = good.clone();
    // The three copies flip the low bit of the first byte, overwrite the four bytes at offset 8
    // with MAX_LENGTH + 1, and drop the last byte.
    badKey[0] ^= 1;
    byte[] tooLong = good.clone();
    Bits.putInt(tooLong, 8, Msg.MAX_LENGTH + 1);
    byte[] truncated = Arrays.copyOf(good, good.length - 1);

    for (byte[] bytes : new byte[][] { badKey, tooLong, truncated })
    {
      try
      {
        new Msg().receive(new ByteArrayInputStream(bytes));
        // fail throws AssertionError, which the IOException catch lets through, so input that
        // parses fails the test.
        fail("IOException expected");
      }
      catch (IOException expected)
      {
      }
    }
  }

  @Test
  public void formatWithSeveralArguments()
  {
    assertEquals("a-2-c", MessageFormatEx.format("{0}-{1}-{2}", "a", 2, "c"));
    // Eight placeholders {0} to {7}, and the integers are formatted as plain digits.
    assertEquals("12345678", MessageFormatEx.format("{0}{1}{2}{3}{4}{5}{6}{7}", 1, 2, 3, 4, 5, 6, 7, 8));
  }
}
