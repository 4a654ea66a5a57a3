/*
 * Map key for ConnectionPool that compares the address string and the port. The same host written
 * differently, or in a different case, forms a separate group.
 */
package com.quavero.net;

class ServerAddress {
  public ServerAddress(String address, int port) {
    this.m_address = address;
    this.m_port = port;
  }
  
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // A null address hashes as 0 and equals only another null address.
    result = prime * result + ((m_address == null) ? 0 : m_address.hashCode());
    result = prime * result + m_port;
    return result;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ServerAddress other = (ServerAddress) obj;
    if (m_address == null) {
      if (other.m_address != null)
        return false;
    }
    else if (!m_address.equals(other.m_address))
      return false;
    if (m_port != other.m_port)
      return false;
    return true;
  }
  
  protected String m_address;
  protected int m_port;
}
