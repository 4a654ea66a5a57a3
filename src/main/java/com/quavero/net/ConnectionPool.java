/*
 * Pools client sockets by address and port, with one ConnectionGroup per pair; a group is created
 * on first borrow and never removed. A daemon Timer calls update at every refresh interval, and
 * each group then passes all its idle sockets to CloseTools.close. Every method that touches the
 * groups is synchronized on the pool, so the timer's update never overlaps with a caller.
 */
package com.quavero.net;

import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/***************************************************************************
 * ConnectionPool
 * 连接池，用于维护socket连接。
 * 
 * <br/>
 * 
 *
 ***************************************************************************/
public class ConnectionPool
{
  class UpdateTask
    extends TimerTask
  {
    ConnectionPool m_pool;

    UpdateTask(ConnectionPool pool)
    {
      m_pool = pool;
    }

    public void run()
    {
      m_pool.update();
    }
  }

  /**
   * Defaults: at most 256 sockets lent per address at once, and a refresh every 300000 ms (five
   * minutes).
   */
  public static final int DEFAULT_MAX_CONNECTION   = 256;
  public static final int DEFAULT_REFRESH_INTERVAL = 1000 * 60 * 5;

  protected int m_maxConnection;
  protected int m_refreshInterval;

  protected HashMap<ServerAddress, ConnectionGroup> m_pool =
    new HashMap<ServerAddress, ConnectionGroup>();
  
  private Timer m_timer = null;

  public ConnectionPool()
  {
    this(DEFAULT_MAX_CONNECTION, DEFAULT_REFRESH_INTERVAL);
  }

  
  /**
   * 构造函数
   * @param maxConnection
   * @param refreshInterval
   * 刷新时间间隔
   */
  public ConnectionPool(int maxConnection, int refreshInterval)
  {
    m_maxConnection  = maxConnection;
    m_refreshInterval = refreshInterval;

    // Non-positive intervals fall back to the default
    long interval = m_refreshInterval > 0 ? m_refreshInterval : DEFAULT_REFRESH_INTERVAL;
    // The true argument makes the timer thread a daemon, so it does not keep the JVM alive. The
    // first update runs one interval after construction.
    m_timer = new Timer("Timer for connection pool updating", true);
    m_timer.scheduleAtFixedRate(new UpdateTask(this), interval, interval);
  }
  
  /**
   * Only cancels the timer; the groups and their sockets are left as they are.
   */
  public void destroy()
  {
    m_timer.cancel();
  }

  
  /**
   * Description: 取出连接池中的连接 
   * @param address
   * @param port
   * @return
   * @throws ConnectException
   * @throws UnknownHostException
   * @throws IOException
   *  <br/><br/>
   * *
   */
  public synchronized Socket borrow(String address, int port)
    throws ConnectException, UnknownHostException, IOException
  {
    ServerAddress key = new ServerAddress(address, port);
    ConnectionGroup pool = m_pool.get(key);
    if (pool == null)
    {
      pool = new ConnectionGroup(address, port, m_maxConnection);
      m_pool.put(key, pool);
    }
    return pool.borrow();
  }

  
  public synchronized void return0(Socket socket)
  {
    // No lookup by address is done; every group is asked, and only the group whose lent set holds
    // the socket moves it. A socket that is not a PooledSocket makes the first group throw
    // IllegalArgumentException.
    Iterator<Map.Entry<ServerAddress, ConnectionGroup>> iter = m_pool.entrySet().iterator();
    while (iter.hasNext())
    {
      ConnectionGroup cg = iter.next().getValue();
      cg.return0(socket);
    }
  }

  public synchronized void discard(Socket socket)
  {
    // Every group removes the socket from its lists and passes it to CloseTools.close, so that
    // call is made once per group.
    Iterator<Map.Entry<ServerAddress, ConnectionGroup>> iter = m_pool.entrySet().iterator();
    while (iter.hasNext())
    {
      ConnectionGroup cg = iter.next().getValue();
      cg.discard(socket);
    }
  }

  synchronized void update()
  {
    System.out.println(new Date().toString() + ": Update connection pools...");

    Iterator<ConnectionGroup> iter = m_pool.values().iterator();
    while (iter.hasNext())
    {
      ConnectionGroup pool = iter.next();
      pool.onRefresh();
    }
  }

}
