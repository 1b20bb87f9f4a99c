package com.cyrenia.modules.ejbframework.check;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens a client socket to a server with a time limit; used to find out whether an application
 * server is listening.
 */
public class SocketOpener {

  /**
   * Connects to host:port, waiting at most timeout milliseconds.
   *
   * @return the connected socket, or null when the server cannot be reached in time
   */
  public static Socket openSocket(String host, int port, int timeout) {
    Socket socket = new Socket();
    try {
      socket.connect(new InetSocketAddress(host, port), timeout);
      return socket;
    } catch (IOException e) {
      try { socket.close(); } catch (IOException e2) {}
      return null;
    }
  }
}
