package com.cyrenia.util.net.protocol;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/** Friendly (package-wise accessible) URL connection handler. API to access
 * the protected methods of class <b>URLStreamHandler</b> from outside the
 * (actual) package and subpackages.
 */
public interface FriendlyHandler {

  /**
   * Each method forwards to the matching protected URLStreamHandler method, so another handler can
   * delegate opening, parsing, setting and formatting to this one.
   */
  public URLConnection publicOpenConnection(URL u) throws IOException;
  public void publicParseURL(URL u, String spec, int start, int limit);
  public void publicSetURL(URL u, String protocol, String host, int port,
      String file, String ref);
  public String publicToExternalForm(URL url);

}

/* EOF */
