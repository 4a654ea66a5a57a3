/*
 * Keeps the sockets for one address and port in two collections: a set of sockets lent out and a
 * FIFO list of idle ones waiting for reuse. A socket sits in at most one of the two. borrow moves
 * a socket from idle to lent or opens a new one, return0 moves it back, and discard removes it
 * from both and passes it to CloseTools.close. onRefresh hands over the idle sockets, and clear
 * hands over all of them. The class does no locking of its own.
 */
package com.quavero.net;

import com.quavero.close.CloseTools;

import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

class ConnectionGroup
{

  protected String m_address;
  protected int m_port;
  protected int m_maxConnection;

  HashSet<PooledSocket> m_usedConnections = new HashSet<PooledSocket>();
  LinkedList<PooledSocket> m_unusedConnections = new LinkedList<PooledSocket>();

  /**
   * Description: 构造函数
   * @param address
   *            地址
   * @param port
   *            端口
   * @param maxConnection
   *            最大连接数
   *  <br/><br/>
   * * 
   */
  public ConnectionGroup(String address, int port, int maxConnection)
  {
    m_address = address;
    m_port = port;
    m_maxConnection = maxConnection;
  }

  public Socket borrow()
    throws UnknownHostException, ConnectException, IOException
  {
    // Idle sockets are taken from the front, so the one returned longest ago is tried first. Any
    // socket that fails isOK is passed to CloseTools.close and dropped, and the loop moves on to
    // the next.
    while (!m_unusedConnections.isEmpty())
    {
      PooledSocket socket = m_unusedConnections.removeFirst();
      if (socket.isOK())
      {
        m_usedConnections.add(socket);
        return socket;
      }
      System.err.println("INFO: Found connection reseted Socket in unused pool");
      CloseTools.close(socket);
    }

    // Only lent sockets count toward the limit; the idle list is always empty by this point.
    if (m_usedConnections.size() >= m_maxConnection)
      throw new ConnectException("Connection pool is full. address - " + m_address + ":" + m_port);

    PooledSocket socket = new PooledSocket(m_address, m_port);
    m_usedConnections.add(socket);
    return socket;
  }

  public void return0(Socket socket)
  {
    if (socket instanceof PooledSocket)
    {
      // A PooledSocket this group never lent is ignored, which lets ConnectionPool offer a
      // returned socket to every group.
      if (m_usedConnections.remove(socket))
        m_unusedConnections.addLast((PooledSocket) socket);
    }
    else
      throw new IllegalArgumentException("Type mismatch");
  }

  public void discard(Socket socket)
  {
    if (socket instanceof PooledSocket)
    {
      m_unusedConnections.remove(socket);
      m_usedConnections.remove(socket);
      CloseTools.close(socket);
    }
    else
      throw new IllegalArgumentException("Type mismatch");
  }

  public void onRefresh()
  {
    while (!m_unusedConnections.isEmpty())
    {
      CloseTools.close(m_unusedConnections.removeFirst());
    }
  }

  public void clear()
  {
    Iterator<PooledSocket> iter = m_usedConnections.iterator();
    while (iter.hasNext())
    {
      CloseTools.close(iter.next());
    }
    m_usedConnections.clear();

    while (!m_unusedConnections.isEmpty())
    {
      CloseTools.close(m_unusedConnections.removeFirst());
    }
  }

}
