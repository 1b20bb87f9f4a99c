package com.cyrenia.util.net.protocol;

/** Subprotocol URL connection. URL connection extension interface that
 * has a (sub)protocol that is not originated from the protocol handler,
 * but the URL. It is used for protocol extensions, that uses the
 * protocol:subprotocol:content structure.
 */
public interface SubprotocolURLConnection {

  // method.public
  // Return the (sub)protocol of the URL connection.
  public String getSubprotocol();

}

/* EOF */
