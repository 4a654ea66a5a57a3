/*
 * Tests ConnectionPool and PooledSocket against loopback servers started per test. A pool with a
 * maximum of 2 is checked for reuse of returned sockets per host and port, closing on discard,
 * counting reused sockets toward the maximum, dropping sockets the peer has closed, and closing
 * idle sockets until the pool is destroyed. tearDown destroys the pool and closes every server
 * socket each test created.
 */
package com.quavero.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ConnectionPoolTest
{
  /** A loopback server that accepts every connection, writes the greeting and keeps it open or closes it. */
  static class Server
    extends Thread
  {
    /**
     * The fields are set once in the constructor before the thread starts; m_accepted is written
     * only by the server thread.
     */
    final ServerSocket m_server;
    final byte[] m_greeting;
    final boolean m_close;
    final List<Socket> m_accepted = new ArrayList<Socket>();

    Server(String greeting, boolean close) throws IOException
    {
      // Port 0 lets the system pick a free port, read back through port(); the backlog is 50 and
      // the socket is bound to loopback only.
      m_server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
      m_greeting = greeting.getBytes("ISO-8859-1");
      m_close = close;
      // The constructor starts the thread itself; as a daemon, a thread blocked in accept does not
      // keep the JVM alive.
      setDaemon(true);
      start();
    }

    public void run()
    {
      try
      {
        // The loop ends only through an IOException, for example when tearDown closes m_server
        // while accept is blocked.
        while (true)
        {
          Socket peer = m_server.accept();
          m_accepted.add(peer);
          peer.getOutputStream().write(m_greeting);
          if (m_close)
            peer.close();
        }
      }
      catch (IOException e)
      {
      }
    }

    String host()
    {
      return m_server.getInetAddress().getHostAddress();
    }

    int port()
    {
      return m_server.getLocalPort();
    }
  }

  private final List<Server> m_servers = new ArrayList<Server>();
  /**
   * The first argument is the per-pool maximum exercised by maximumCountsReusedSockets; the idle
   * test replaces the pool with a shorter second argument.
   */
  private ConnectionPool m_pool = new ConnectionPool(2, 60000);

  private Server server(String greeting, boolean close) throws IOException
  {
    Server server = new Server(greeting, close);
    m_servers.add(server);
    return server;
  }

  @After
  public void tearDown() throws IOException
  {
    m_pool.destroy();
    for (Server server : m_servers)
      server.m_server.close();
  }

  @Test
  public void borrowReturnAndDiscard() throws Exception
  {
    // A returned socket is handed out again for the same host and port; after discard closes it,
    // the next borrow opens a new, open socket.
    Server a = server("", false);
    Socket first = m_pool.borrow(a.host(), a.port());
    m_pool.return0(first);
    assertSame(first, m_pool.borrow(a.host(), a.port()));
    m_pool.discard(first);
    assertTrue(first.isClosed());
    Socket second = m_pool.borrow(a.host(), a.port());
    assertNotSame(first, second);
    assertFalse(second.isClosed());
  }

  @Test
  public void returnedSocketStaysInItsGroup() throws Exception
  {
    Server a = server("", false);
    Server b = server("", false);
    // fromB stays borrowed, yet after fromA is returned, borrowing from b gives a socket on b's
    // port rather than fromA, and fromA waits for a borrow of a.
    Socket fromA = m_pool.borrow(a.host(), a.port());
    m_pool.borrow(b.host(), b.port());
    m_pool.return0(fromA);
    Socket fromB = m_pool.borrow(b.host(), b.port());
    assertEquals(b.port(), fromB.getPort());
    assertSame(fromA, m_pool.borrow(a.host(), a.port()));
  }

  @Test
  public void maximumCountsReusedSockets() throws Exception
  {
    // The first socket is borrowed, returned, and borrowed again, so with a maximum of 2 only one
    // more borrow succeeds and the third raises ConnectException.
    Server a = server("", false);
    m_pool.return0(m_pool.borrow(a.host(), a.port()));
    m_pool.borrow(a.host(), a.port());
    m_pool.borrow(a.host(), a.port());
    try
    {
      m_pool.borrow(a.host(), a.port());
      fail("ConnectException expected");
    }
    catch (ConnectException expected)
    {
    }
  }

  @Test
  public void socketClosedByServerIsDropped() throws Exception
  {
    // This server closes each socket right after its empty greeting; after the pause the pool
    // closes the returned socket and opens a fresh one.
    Server a = server("", true);
    Socket first = m_pool.borrow(a.host(), a.port());
    m_pool.return0(first);
    Thread.sleep(200);
    Socket second = m_pool.borrow(a.host(), a.port());
    assertNotSame(first, second);
    assertTrue(first.isClosed());
  }

  @Test
  public void byteReadAheadComesFirst() throws Exception
  {
    // After the pause the greeting is already buffered in one chunk, and read returns 0xFF as 255
    // instead of -1, so a high byte is not taken for end of stream.
    Server a = server("\u00ffyz", false);
    PooledSocket socket = new PooledSocket(a.host(), a.port());
    Thread.sleep(200);
    assertTrue(socket.isOK());
    assertEquals(1, socket.m_is.m_datas.size());
    assertEquals(0xff, socket.getInputStream().read());
    assertTrue(socket.isOK());
    byte[] got = new byte[2];
    new DataInputStream(socket.getInputStream()).readFully(got);
    assertEquals("yz", new String(got));
    socket.close();
  }

  @Test
  public void refreshClosesIdleSocketsUntilDestroyed() throws Exception
  {
    Server a = server("", false);
    m_pool.destroy();
    // With the shorter second argument the returned socket is closed while idle; the loop polls up
    // to 100 times 20 ms for that.
    m_pool = new ConnectionPool(2, 50);
    Socket first = m_pool.borrow(a.host(), a.port());
    m_pool.return0(first);
    for (int i = 0; i < 100 && !first.isClosed(); i++)
      Thread.sleep(20);
    assertTrue(first.isClosed());
    Socket second = m_pool.borrow(a.host(), a.port());
    assertNotSame(first, second);

    // After destroy, a returned socket is still open 200 ms later, so the idle closing has
    // stopped.
    m_pool.destroy();
    m_pool.return0(second);
    Thread.sleep(200);
    assertFalse(second.isClosed());
  }
}
