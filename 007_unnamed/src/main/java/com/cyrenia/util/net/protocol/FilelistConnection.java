/*
 * Exposes a local directory as one URL connection whose children are the file names accepted by a
 * filename filter. list() turns each accepted name into a URL resolved against the directory's
 * file: URL, which is built once by getParentURL() and cached. Reading goes to the first listed
 * child. Writing goes to the given write URL, or to the first listed child when none was given.
 * Header queries are answered by a fresh connection to the directory URL.
 */
package com.cyrenia.util.net.protocol;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.util.net.URLConstant;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

/** URL connection for listing files. URL connection subclass for listing
 * and accessing local files. It could be used for example for listing
 * files in a given directory that match the file name filter.
 */
public class FilelistConnection extends URLConnection implements MultiURLConnection, URLConstant {

  // field.package
  File myParent;

  // field.private
  private FilenameFilter myFilter;
  /**
   * May be null; getWriteURL() then falls back to the first listed child.
   */
  private URL myWriteURL;

  // field.private
  private URL myParentURL; //for cache

  // constructor.public
  public FilelistConnection(URL whole, File parent, FilenameFilter filter, URL writeURL) {
    super(whole);
    myParent = parent;
    myFilter = filter;
    myWriteURL = writeURL;
  }

  // method.public.URLConnection
  public void connect() {
    //connection made on construction time
  }

  // method.public.URLConnection
  public String getHeaderField(int n) {
    try {
      // The parent URL is built lazily here, so an IOException from building it is also turned
      // into a null result.
      return getParentURL().openConnection().getHeaderField(n);
    } catch(IOException ex) {
      return null;
    }
  }

  // method.public.URLConnection
  public String getHeaderField(String name) {
    try {
      return getParentURL().openConnection().getHeaderField(name);
    } catch(IOException ex) {
      return null;
    }
  }

  // method.public.URLConnection
  public String getHeaderFieldKey(int n) {
    try {
      return getParentURL().openConnection().getHeaderFieldKey(n);
    } catch(IOException ex) {
      return null;
    }
  }

  // method.public.URLConnection.throws-IOException
  public InputStream getInputStream() throws IOException {
    // Only the first child is read, so the result depends on the order File.list returns names,
    // which the platform does not fix.
    Enumeration list = list();
    if(list.hasMoreElements()) {
      return ((URL) list.nextElement()).openConnection().getInputStream();
    } else {
      throw new IOException("No children");
    }
  }

  // method.public.URLConnection.throws-IOException
  public OutputStream getOutputStream() throws IOException {
    // A null result means no write URL was given and no child was listed.
    URL writeURL = getWriteURL();
    if(writeURL != null) {
      return writeURL.openConnection().getOutputStream();
    } else {
      throw new IOException("No writable file defined");
    }
  }

  // com.cyrenia.util.net.protocol.MultiURLConnection.throws-IOException
  public URL getParentURL() throws IOException {
    if(myParentURL == null) {
      // Example: a Unix parent /tmp gives "/tmp/", and a Windows parent C:\data gives "/C:/data/".
      String absolutePath = myParent.getAbsolutePath().replace(File.separatorChar, '/');
      if(!absolutePath.startsWith("/")) {
        absolutePath = "/" + absolutePath;
      }
      // The trailing slash makes new URL(parentURL, name) resolve a child inside the directory
      // instead of replacing its last path segment.
      if(!absolutePath.endsWith("/")) {
        absolutePath = absolutePath + "/";
      }
      myParentURL = new URL("file", null, absolutePath);
    }
    return myParentURL;
  }

  // com.cyrenia.util.net.protocol.MultiURLConnection
  public URL getWriteURL() {
    URL result = myWriteURL;
    // A listing failure is swallowed here and leaves the result null.
    if(result == null) {
      try {
        Enumeration readList = list();
        if(readList.hasMoreElements()) {
          result = (URL) readList.nextElement();
        }
      } catch(IOException ex) {}
    }
    return result;
  }

  // com.cyrenia.util.net.protocol.MultiURLConnection.throws-IOException
  public Enumeration list() throws IOException {
    Enumeration result = EmptyEnumeration.getInstance();
    // File.list returns null when the parent is not a readable directory, so that case and an
    // empty match both yield the empty enumeration.
    String[] children = myParent.list(myFilter);
    if(children != null && children.length > 0) {
      // Resolved once before the enumeration is built, so every child URL shares the cached
      // directory context.
      final URL context = getParentURL();
      result = new FilterEnumeration(new ArrayEnumeration(children), new UnaryOperation() {
        public Object execute(Object arg) {
          try {
            String name = (String) arg;
            File test = new File(myParent, (String) arg);
            // Child directories get a trailing slash so that their URLs can in turn serve as
            // contexts for relative names.
            if(test.exists() && test.isDirectory()) {
              name += "/";
            }
            return new URL(context, name);
          } catch(IOException ex) {
            return null;
          }
        }
      });
    }
    return result;
  }

}

/* EOF */
