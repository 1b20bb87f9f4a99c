package com.cyrenia.util.net.protocol.beltador;

import com.cyrenia.openapi.util.file.SimpleWildcardFilter;
import com.cyrenia.util.net.URLConstant;
import com.cyrenia.util.net.protocol.FilelistConnection;
import com.cyrenia.util.net.protocol.SubprotocolURLConnection;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Dictionary;
import java.util.Hashtable;

/** Home URL handler. URL connection (stream) handler that enables the usage
 * of symbolic home directories. URL syntax looks like
 * <i>home:java:lib/rt.jar</i>, where "java" is the home directory symbolic
 * name registered with <b>setHome</b>. Without a known home name the
 * path is resolved against the "user.dir" directory.
 *
 * <UL>
 * <LI><i>home:user:*.dat - the .dat files in the user's home directory
 * <LI><i>home:java:lib/rt.jar - rt.jar in the lib directory of the Java home
 * <LI><i>home:*.bak - the .bak files in the default home
 * </UL>
 *
 * A single '*' wildcard is allowed, and only in the file name part.
 */
public class HomeHandler extends SubprotocolHandler implements URLConstant {

  // field.private
  private Dictionary myHomeRegistry = new Hashtable();
  private static final HomeHandler myInstance = new HomeHandler();

  // constant.public
  public static final String JAVA_HOME = "java";
  public static final String USER_HOME = "user";

  // constructor.protected
  //be a singleton
  protected HomeHandler() {
    super();
    // A null system property is not registered, because setHome removes the key on null.
    setHome(JAVA_HOME, System.getProperty("java.home"));
    setHome(USER_HOME, System.getProperty("user.home"));
  }

  // method.public
  public String getHome(String key) {
    return (String) myHomeRegistry.get(key);
  }

  // method.public.static
  public static HomeHandler getInstance() {
    return myInstance;
  }

  // method.protected.URLStreamHandler.throws-IOException
  protected URLConnection openConnection(URL u) throws IOException {
    String path = u.getFile();
    String protocolPrefix = "home" + PROTOCOL_SEPARATOR;
    if(!path.startsWith(protocolPrefix)) {
      throw(new MalformedURLException("Invalid subprotocol in " + u));
    }
    path = path.substring(protocolPrefix.length());
    //parse syntax: [<home-id>:]<dir>
    //home search - default or another one when specified
    String home = null;
    int separator = path.indexOf(PROTOCOL_SEPARATOR);
    // An unregistered prefix such as "x:" stays part of the path and resolves under user.dir.
    if(separator > 0) {
      String homeKey = path.substring(0, separator);
      home = getHome(homeKey);
      if(home != null) {
        //strip the home name only if it is a registered one, otherwise
        //keep the original path
        path = path.substring(separator+1);
      }
    }
    if(home == null) {
      home = System.getProperty("user.dir");
    }
    //first move the '/' chars into the system dependent format
    path = path.replace('/', File.separatorChar);
    separator = path.lastIndexOf(File.separatorChar);
    //the wildcard is allowed only in the file name part, that is after
    //the last directory separator
    int wildcard = path.lastIndexOf('*');
    if(wildcard >= 0 && wildcard < separator) {
      throw(new MalformedURLException("Wildcard before separator in " + u));
    }
    //allow only single wildcard in the expression
    if(wildcard > 0 && path.lastIndexOf('*', wildcard-1) >= 0) {
      throw(new MalformedURLException("Too many wildcards in " + u));
    }
    String parent = null;
    String mask = null;
    // Without a separator the whole path is the mask inside the home directory, e.g. "*.dat".
    if(separator < 0) {
      parent = home;
      mask = path;
    } else {
      parent = path.substring(0, separator);
      mask = path.substring(separator+1);
    }
    File parentFile = new File(parent);
    if(!parentFile.isAbsolute()) {
      parentFile = new File(home, parent);
    }
    // A null write URL makes writes go to the first matching file.
    return new Connection(u, parentFile, new SimpleWildcardFilter(mask), null);
  }

  // method.protected.URLStreamHandler
  protected void parseURL(URL u, String spec, int start, int limit) {
    //just substring - do not replace the '/' with separator here, it is
    //done when the connection is opened
    setURL(u, u.getProtocol(), null, -1, spec.substring(start, limit), u.getRef());
  }

  // method.public
  public void setHome(String key, String value) {
    // A null value unregisters the key instead of storing null, which the Hashtable would reject.
    if(value == null) {
      myHomeRegistry.remove(key);
    } else {
      myHomeRegistry.put(key, value);
    }
  }

  private static class Connection extends FilelistConnection implements SubprotocolURLConnection {

    // constructor.package
    Connection(URL whole, File parent, FilenameFilter filter, URL writeURL) {
      super(whole, parent, filter, writeURL);
    }

    // com.cyrenia.util.net.protocol.SubprotocolURLConnection
    public String getSubprotocol() {
      return "home";
    }

  }

}

/* EOF */
