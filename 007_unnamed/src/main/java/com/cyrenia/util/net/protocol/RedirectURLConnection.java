package com.cyrenia.util.net.protocol;

import java.net.URL;

/** Redirect URL connection. URL connection interface sign that the given
 * URL connection is an <i>alias</i> for another connection.
 */
public interface RedirectURLConnection {

  // method.public
  // Return the target of the redirection.
  public URL getTargetURL();

}

/* EOF */
