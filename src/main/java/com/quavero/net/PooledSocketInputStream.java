/*
 * Wraps a socket stream and serves any bytes pushed back by PooledSocket.isOK before reading the
 * underlying stream.
 */
package com.quavero.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

class PooledSocketInputStream
  extends InputStream
{

  PooledSocket m_socket;
  InputStream m_is;
  LinkedList<Byte> m_datas = new LinkedList<Byte>();

  PooledSocketInputStream(InputStream is, PooledSocket socket)
  {
    m_socket = socket;
    m_is = is;
  }

  @Override
  public int read()
    throws IOException
  {
    // The & 0xff turns a stored byte of -1 into 255, so it is not taken for end of stream.
    if (m_datas.isEmpty())
      return m_is.read();
    else
      return m_datas.removeFirst().intValue() & 0xff;
  }

  @Override
  public int read(byte[] b, int off, int len)
    throws IOException
  {
    if (m_datas.isEmpty())
    {
      return m_is.read(b, off, len);
    }
    else if (len < 0 || off < 0 || off + len > b.length)
    {
      if (0 == len)
      {
        return 0;
      }
      else
      {
        throw new ArrayIndexOutOfBoundsException();
      }
    }
    else
    {
      // While pushback bytes remain, only those are returned, up to len, without reading the
      // socket. The call may therefore return fewer bytes than requested even when more are
      // waiting.
      byte[] datas = new byte[len];
      int idx = 0;

      while (!m_datas.isEmpty() && idx < len)
      {
        datas[idx++] = m_datas.removeFirst().byteValue();
      }

      System.arraycopy(datas, 0, b, off, idx);
      return idx;
    }
  }

  @Override
  public int read(byte b[])
    throws IOException
  {
    return read(b, 0, b.length);
  }
}
