/*
 * A client Socket that connects in its constructor and hands out one shared
 * PooledSocketInputStream. The stream's pushback list lets isOK peek at the connection without
 * losing data.
 */
package com.quavero.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class PooledSocket extends Socket {
  
  public PooledSocket(String address, int port)
    throws UnknownHostException, IOException {
    super(address, port);
  }
  
  public InputStream getInputStream()
    throws IOException {
    if (null == m_is)
      m_is = new PooledSocketInputStream(super.getInputStream(), this);
    return m_is;
  }
  
  /**
   * Probes the connection with a 1 ms read timeout. End of stream or an I/O error means the socket
   * is dead, and a timeout means it is alive but idle. A byte that does arrive is pushed back so
   * the next reader still gets it.
   */
  public boolean isOK() {
    Integer oldTimeout = null;
    try {
      if (null == m_is)
        m_is = new PooledSocketInputStream(super.getInputStream(), this);
      
      // Store timeout
      int timeout = getSoTimeout();
      setSoTimeout(1);
      oldTimeout = timeout;
      
      int c = m_is.read();
      setSoTimeout(timeout);
      if (c >= 0) {
        m_is.m_datas.addLast((byte) c);
      }
      return c >= 0;
    }
    catch (SocketTimeoutException e) {
      try {
        if (null != oldTimeout)
          setSoTimeout(oldTimeout);
      }
      catch (IOException e1) {
        return false;
      }
    }
    catch (IOException e) {
      return false;
    }

    return true;
  }
  
  PooledSocketInputStream m_is = null;

  
}
