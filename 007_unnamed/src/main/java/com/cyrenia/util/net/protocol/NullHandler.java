/*
 * Implements a URL stream handler that parses and formats URLs with the standard URLStreamHandler
 * behaviour but refuses every connection with a MalformedURLException. It is shared as one
 * instance, and the FriendlyHandler methods pass through to the protected base methods so code
 * outside the handler's package can call them.
 */
package com.cyrenia.util.net.protocol;

import com.cyrenia.openapi.util.nullObject.NullObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/** Null URL connection handler. URL connection subclass throws malformed
 * URL exception in <b>openConnection()</b> call.
 */
public class NullHandler extends URLStreamHandler implements FriendlyHandler, NullObject {

  // field.private.static
  private static final NullHandler myInstance = new NullHandler();

  // constructor.protected
  protected NullHandler() {
    super();
  }

  // method.public.static
  public static NullHandler getInstance() {
    // Every call returns the same shared instance; the constructor is protected so only subclasses
    // can create more.
    return myInstance;
  }

  // method.protected.URLStreamHandler.throws-IOException
  protected URLConnection openConnection(URL u) throws IOException {
    // The message includes the URL's string form, so the caller can see which URL was rejected.
    throw(new MalformedURLException("Malformed URL: " + u));
  }

  // com.cyrenia.util.net.protocol.FriendlyHandler.throws-IOException
  public URLConnection publicOpenConnection(URL u) throws IOException {
    return openConnection(u);
  }

  // com.cyrenia.util.net.protocol.FriendlyHandler
  public void publicParseURL(URL u, String spec, int start, int limit) {
    // This uses the inherited default parsing, so URLs with an unknown subprotocol can still be
    // built even though opening them fails.
    parseURL(u, spec, start, limit);
  }

  // com.cyrenia.util.net.protocol.FriendlyHandler
  public void publicSetURL(URL u, String protocol, String host, int port,
      String file, String ref) {
    setURL(u, protocol, host, port, file, ref);
  }

  // com.cyrenia.util.net.protocol.FriendlyHandler
  public String publicToExternalForm(URL url) {
    return toExternalForm(url);
  }

}

/* EOF */
