package com.cyrenia.util.net.protocol;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

/** Multi member of URL (connection). Interface for URL connections that have
 * more elements included in the URL. For example a file list URL may contain
 * more files (that shares a common path) matching a wildcard expression.
 */
public interface MultiURLConnection {

  // maethod.public.throws-IOException
  // Return the URL of the parent "directory".
  public URL getParentURL() throws IOException;

  // method.public
  // Return the default write destination for output connections. If the
  // return value is null, the default output is not defined.
  public URL getWriteURL();

  // method.public.throws-IOException
  // Return an enumeration of all the connections that are sub connection,
  // children of this URL.
  public Enumeration list() throws IOException;

}

/* EOF */
