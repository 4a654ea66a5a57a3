/*
 * Holds named attributes as byte arrays under keys matched without regard to case, and moves them
 * over a stream as one framed message. The typed setValue overloads store numbers and booleans as
 * decimal text, and the matching getters parse that text back; an absent key gives zero, false, an
 * empty string or null. send builds the whole frame in memory, then fills in its 16-byte header
 * (check key, body length, entry count). receive validates that header, reads the body in full and
 * replaces the current attributes with the decoded entries.
 */
package com.quavero.msg;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Description: 消息类，用于各种消息的通讯
 * <br/><br/>
 * 
 */
public class Msg
{
  /**
   * When this is null or empty, newString and getBytes use the platform default charset. It is
   * also the name given to UnsupportedCharsetException when encoding fails.
   */
  public final static String DEFAULT_CHARSET = null;

  protected static Random m_rand = new Random();
  /**
   * Keys are ordered and matched ignoring case, so setting "Name" after "name" replaces the
   * earlier value, and send writes the entries in this sorted order.
   */
  protected TreeMap<String, byte[]> m_attributes = 
    new TreeMap<String, byte[]>(String.CASE_INSENSITIVE_ORDER);

  /**
   * 8 MiB. receive applies it to the body length; send applies it to the frame size, header
   * included.
   */
  public final static int MAX_LENGTH = 8 * 1024 * 1024; // 最大的字节数

  /**
   * Builds the 8-byte check key: the high 32 bits hold a random salt XORed with a fixed mask, and
   * the low 32 bits hold the salt itself. getAndCheckKey verifies this pairing on the receiving
   * side.
   */
  protected long generateKey()
  {
    int salt = m_rand.nextInt();
    int value = salt ^ 0xD2C65FA1;
    // The mask stops sign extension. For salt -1, widening alone would set all 64 bits and the OR
    // would force the high word to all ones; with the mask the value is 0x00000000FFFFFFFF.
    long second = salt & 0xFFFFFFFFL;   // keep in range 0:2^32-1
    long first = value & 0xFFFFFFFFL;   // keep in range 0:2^32-1
    return first << 32 | second;
  }

  /**
   * Reads the two big-endian ints written by generateKey and accepts them only if the second
   * equals the first XORed with the same mask. It consumes 8 bytes in either case, and a short
   * stream throws EOFException.
   */
  protected boolean getAndCheckKey(DataInputStream data_input)
    throws EOFException, IOException
  {
    int key1 = data_input.readInt();
    int key2 = data_input.readInt();
    if (key2 == (key1 ^ 0xD2C65FA1))
      return true;

    return false;
  }

  /**
   * Description: 重置，不关闭网络连接
   *  <br/><br/>
   * * 
   */
  public void reset()
  {
    this.m_attributes.clear();
  }

  /**
   * Description: 接收数据
   * @param is
   *            输入流
   * @return 实际读取的字节数
   * @throws IOException 
   * @throws EOFException 
   *  <br/><br/>
   * * 
   */
  public int receive(InputStream is)
    throws EOFException, IOException
  {
    DataInputStream in = new DataInputStream(is);
    this.m_attributes.clear();

    if (!getAndCheckKey(in))
    {
      throw new IOException("check key failed");
    }

    // After the key come the body length and then the entry count. A length outside 0..MAX_LENGTH
    // is rejected before the body buffer is allocated.
    int length = in.readInt();
    if (length < 0 || length > MAX_LENGTH)
    {
      throw new IOException("一次接收的数据长度过大");
    }

    // The entry count only bounds the loop below. If it claims more entries than the body holds,
    // readField throws IOException once the buffer runs out.
    int n = in.readInt();
    byte[] message = new byte[length];
    in.readFully(message);

    ByteBuffer buffer = ByteBuffer.wrap(message);
    m_attributes.clear();
    // Each entry is a length-prefixed key followed by a length-prefixed value. When a key repeats
    // (ignoring case), the last value read is kept. Bytes left over after n entries are ignored.
    for (int i = 0; i < n; ++i)
    {
      byte[] key_bytes = readField(buffer);
      String key = newString(key_bytes);

      byte[] value_bytes = readField(buffer);

      m_attributes.put(key, value_bytes);
    }

    // Adds the 16 header bytes (8 key, 4 length, 4 count) to the body size, which matches the
    // frame size that send returns.
    return message.length + 8 + 8;
  }

  /**
   * Reads a big-endian int length and then that many bytes. It throws IOException when fewer than
   * 4 bytes remain, or when the length is negative or larger than what is left, so a bad length
   * cannot run past the body.
   */
  private static byte[] readField(ByteBuffer buffer)
    throws IOException
  {
    if (buffer.remaining() < 4)
    {
      throw new IOException("message truncated");
    }
    int size = buffer.getInt();
    if (size < 0 || size > buffer.remaining())
    {
      throw new IOException("invalid field length");
    }
    byte[] bytes = new byte[size];
    buffer.get(bytes);
    return bytes;
  }

  public int send(OutputStream os)
    throws IOException
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream(128);
    DataOutputStream dos = new DataOutputStream(bos);

    // Two zero longs reserve the 16 header bytes; they are overwritten once the body length and
    // entry count are known.
    dos.writeLong(0);
    dos.writeLong(0);

    for (Map.Entry<String, byte[]> record : m_attributes.entrySet())
    {
      byte[] key = getBytes(record.getKey());

      dos.writeInt(key.length);
      dos.write(key);

      byte[] value = record.getValue();
      // A null value is written with length 0, so receive gives it back as an empty array rather
      // than null.
      if (value == null)
      {
        dos.writeInt(0);
      }
      else
      {
        dos.writeInt(value.length);
        dos.write(value);
      }

      // Checked after every entry against the whole frame, header included, so an oversized
      // message fails before anything reaches os. All attributes are printed to stderr before the
      // exception is thrown.
      if (dos.size() > MAX_LENGTH)
      {
        Iterator<Map.Entry<String, byte[]>> iter = m_attributes.entrySet().iterator();

        System.err.println("ERROR: 一次发送的数据长度过大");
        while (iter.hasNext())
        {
          Map.Entry<String, byte[]> pair = iter.next();
          String key2 = pair.getKey();
          String value2 = newString(pair.getValue());
          System.err.println(MessageFormatEx.format("key: {0}\nvalue: {1}", key2, value2));
        }

        System.err.println("-----------------------------------------------------");
        throw new IOException("一次发送的数据长度过大");
      }
    }

    byte[] message = bos.toByteArray();

    // toByteArray returned a copy, so the header is written into message itself through this
    // buffer: the key, the body length (frame size minus 16) and the entry count, all big-endian.
    ByteBuffer buffer = ByteBuffer.wrap(message);
    buffer.putLong(generateKey());
    buffer.putInt(dos.size() - 16);
    buffer.putInt(m_attributes.size());

    os.write(message);
    os.flush();

    return message.length;
  }

  /**
   * Description: 查找相应键的属性是否存在
   * @param key
   * @return 存在则返回真，否则返回假
   *  <br/><br/>
   * * 
   */
  public boolean existValue(String key)
  {
    return m_attributes.containsKey(key);
  }

  /**
   * Description: 取得字符串的属性值
   * @param key 字符串的属性键
   * @return 字符串的属性值
   *  <br/><br/>
   * * 
   */
  public String getValue(String key)
  {
    byte[] value = m_attributes.get(key);
    // An absent key gives an empty string, the same result as a stored empty value; existValue
    // tells the two apart.
    if (value == null)
    {
      return "";
    }
    else
    {
      try
      {
        return newString(value);
      }
      catch (UnsupportedEncodingException e)
      {
        // Turns the checked encoding exception into an unchecked one so the accessor needs no
        // throws clause; every typed accessor below does the same.
        throw new UnsupportedCharsetException(DEFAULT_CHARSET);
      }
    }
  }

  /**
   * Description: 设置字符串的属性值
   * @param key
   *            字符串的属性键
   * @param value
   *            字符串的属性值
   *  <br/><br/>
   * * 
   */
  public void setValue(String key, String value)
  {
    try
    {
      m_attributes.put(key, getBytes(value));
    }
    catch (UnsupportedEncodingException e)
    {
      throw new UnsupportedCharsetException(DEFAULT_CHARSET);
    }
  }

  public static String newString(byte[] bytes)
    throws UnsupportedEncodingException
  {
    if (DEFAULT_CHARSET == null || DEFAULT_CHARSET.isEmpty())
    {
      return new String(bytes);
    }
    else
    {
      return new String(bytes, DEFAULT_CHARSET);
    }
  }

  public static String newString(byte bytes[], int offset, int length)
    throws UnsupportedEncodingException
  {
    if (DEFAULT_CHARSET == null || DEFAULT_CHARSET.isEmpty())
    {
      return new String(bytes, offset, length);
    }
    else
    {
      return new String(bytes, offset, length, DEFAULT_CHARSET);
    }
  }

  public static byte[] getBytes(String s)
    throws UnsupportedEncodingException
  {
    if (DEFAULT_CHARSET == null || DEFAULT_CHARSET.isEmpty())
    {
      return s.getBytes();
    }
    else
    {
      return s.getBytes(DEFAULT_CHARSET);
    }
  }

  /**
   * Description: 取得逻辑属性值
   * @param key
   * @return true or false
   *  <br/><br/>
   * * 
   */
  public boolean getBoolean(String key)
  {
    byte[] value = m_attributes.get(key);
    if (value == null)
    {
      return false;
    }
    else
    {
      try
      {
        // Accepts "true" or "false" in any case. Any other text is parsed as an int, where nonzero
        // means true: "1" and "-3" give true, "0" gives false, and "yes" throws
        // NumberFormatException.
        String true_or_false = newString(value);
        if (true_or_false.equalsIgnoreCase("true"))
        {
          return true;
        }
        else if (true_or_false.equalsIgnoreCase("false"))
        {
          return false;
        }
        else
        {
          int result = Integer.parseInt(true_or_false);
          if (result != 0)
          {
            return true;
          }
          else
          {
            return false;
          }
        }
      }
      catch (UnsupportedEncodingException e)
      {
        throw new UnsupportedCharsetException(DEFAULT_CHARSET);
      }
    }

  }

  /**
   * Description: 设置逻辑属性值
   * @param key
   *            设置的属性键
   * @param value
   *            使能位的设定值
   *  <br/><br/>
   * * 
   */
  public void setValue(String key, boolean value)
  {
    try
    {
      String true_or_false;
      if (value)
        true_or_false = "1";
      else
        true_or_false = "0";
      m_attributes.put(key, getBytes(true_or_false));
    }
    catch (UnsupportedEncodingException e)
    {
      throw new UnsupportedCharsetException(DEFAULT_CHARSET);
    }
  }

  /**
   * Description: 取得整数的属性值
   * @param key
   * @return 整数的属性值
   *  <br/><br/>
   * * 
   */
  public int getInt(String key)
  {
    byte[] value = m_attributes.get(key);
    if (value == null)
    {
      return 0;
    }
    else
    {
      try
      {
        // Text that is not a decimal int, such as "1.5" or any value above 2147483647, throws
        // NumberFormatException.
        String integer = newString(value);
        return Integer.parseInt(integer);
      }
      catch (UnsupportedEncodingException e)
      {
        throw new UnsupportedCharsetException(DEFAULT_CHARSET);
      }
    }
  }

  /**
   * Description: 设置整数的属性值
   * @param key
   *            整数的属性键
   * @param value
   *            整数的属性值
   *  <br/><br/>
   * * 
   */
  public void setValue(String key, int value)
  {
    try
    {
      String str = Integer.toString(value);
      m_attributes.put(key, getBytes(str));
    }
    catch (UnsupportedEncodingException e)
    {
      throw new UnsupportedCharsetException(DEFAULT_CHARSET);
    }
  }

  /**
   * Description: 取得长整数的属性值
   * @param key
   * @return 长整数的属性值
   *  <br/><br/>
   * * 
   */
  public long getLong(String key)
  {
    byte[] value = m_attributes.get(key);
    if (value == null)
    {
      return 0;
    }
    else
    {
      try
      {
        String long_value_str = newString(value);
        return Long.parseLong(long_value_str);
      }
      catch (UnsupportedEncodingException e)
      {
        throw new UnsupportedCharsetException(DEFAULT_CHARSET);
      }
    }
  }

  /**
   * Description: 设置长整数的属性值
   * @param key
   *            长整数的属性键
   * @param value
   *            长整数的属性值
   *  <br/><br/>
   * * 
   */
  public void setValue(String key, long value)
  {
    try
    {
      String str = Long.toString(value);
      m_attributes.put(key, getBytes(str));
    }
    catch (UnsupportedEncodingException e)
    {
      throw new UnsupportedCharsetException(DEFAULT_CHARSET);
    }
  }

  /**
   * Description: 取得浮点数属性值
   * @param key
   *            浮点属性的属性键
   * @return 浮点数属性值
   *  <br/><br/>
   * * 
   */
  public float getFloat(String key)
  {
    byte[] value = m_attributes.get(key);
    if (value == null)
    {
      return 0.0f;
    }
    else
    {
      try
      {
        String float_value_str = newString(value);
        return Float.parseFloat(float_value_str);
      }
      catch (UnsupportedEncodingException e)
      {
        throw new UnsupportedCharsetException(DEFAULT_CHARSET);
      }
    }
  }

  /**
   * Description: 设置浮点数属性值
   * @param key
   *            浮点数属性值的属性键
   * @param value
   *            浮点数属性值
   *  <br/><br/>
   * * 
   */
  public void setValue(String key, float value)
  {
    try
    {
      String str = Float.toString(value);
      m_attributes.put(key, getBytes(str));
    }
    catch (UnsupportedEncodingException e)
    {
      throw new UnsupportedCharsetException(DEFAULT_CHARSET);
    }
  }

  /**
   * Description: 取得双精度浮点属性值
   * @param key
   *            双精度浮点数属性值的属性键
   * @return 双精度浮点数属性值
   *  <br/><br/>
   * * 
   */
  public double getDouble(String key)
  {
    byte[] value = m_attributes.get(key);
    if (value == null)
    {
      return 0.0;
    }
    else
    {
      try
      {
        String float_value_str = newString(value);
        return Double.parseDouble(float_value_str);
      }
      catch (UnsupportedEncodingException e)
      {
        throw new UnsupportedCharsetException(DEFAULT_CHARSET);
      }
    }
  }

  /**
   * Description: 设置双精度浮点数属性值
   * @param key
   *            双精度浮点数属性值的属性键
   * @param value
   *            双精度浮点数属性值
   *  <br/><br/>
   * * 
   */
  public void setValue(String key, double value)
  {
    try
    {
      String str = Double.toString(value);
      m_attributes.put(key, getBytes(str));
    }
    catch (UnsupportedEncodingException e)
    {
      throw new UnsupportedCharsetException(DEFAULT_CHARSET);
    }
  }

  /**
   * Description: 取得二进制数据属性值
   * @param key
   *            二进制数据属性值的属性键
   * @return 二进制数据属性值
   *  <br/><br/>
   * * 
   */
  public byte[] getData(String key)
  {
    byte[] value = m_attributes.get(key);
    if (value == null)
    {
      return null;
    }
    else
    {
      // Returns a copy, so changing the result leaves the stored attribute as it was.
      return value.clone();
    }

  }

  /**
   * Description: 设置二进制数据属性值
   * @param key
   *            二进制数据属性值的属性键
   * @param value
   *            二进制数据属性值
   *  <br/><br/>
   * * 
   */
  public void setValue(String key, byte[] value)
  {
    this.m_attributes.put(key, value.clone());
  }

  /**
   * Description: 设定二进制数据的属性值
   * @param key
   *            属性键
   * @param buffer
   *            二进制数据
   * @param offset
   *            拷贝的偏移地址
   * @param length
   *            二进制数据的长度
   *  <br/><br/>
   * * 
   */
  public void setValue(String key, byte[] buffer, int offset, int length)
  {
    // Copies buffer[offset, offset+length) into a new array. A negative length throws
    // NegativeArraySizeException, and a range past the end of the array throws
    // IndexOutOfBoundsException.
    byte[] data = new byte[length];
    System.arraycopy(buffer, offset, data, 0, length);
    this.m_attributes.put(key, data);
  }

  /**
   * Description: 取得属性键值对
   * @return 属性键值对
   *  <br/><br/>
   * * 
   */
  public Map<String, byte[]> getAttributes()
  {
    // Returns the live map, not a copy, so edits made through it change what send writes and skip
    // the copying the byte-array setters do.
    return this.m_attributes;
  }

}
