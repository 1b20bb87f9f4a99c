package com.cyrenia.util.net.protocol.beltador;

import com.cyrenia.util.net.FilterURLConnection;
import com.cyrenia.util.net.URLConstant;
import com.cyrenia.util.net.protocol.RedirectURLConnection;
import com.cyrenia.util.net.protocol.SubprotocolURLConnection;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/** Help URL connection handler. URL connection (stream) handler for
 * accessing help pages. Relative paths are resolved against the help home
 * directory. For example <b>help:help.html#contents</b> is the "help.html"
 * help page in the help home directory.
 */
public class HelpHandler extends SubprotocolHandler implements URLConstant {

  // field.private
  private String myHome = null; //use user.dir by default
  private static final HelpHandler myInstance = new HelpHandler();

  // constant.public
  public static final String HELP_SUBPROTOCOL = "help";

  // method.public
  public String getHome() {
    // Read on each call, so a user.dir change applies until setHome sets a fixed home.
    return ((myHome != null) ? myHome : System.getProperty("user.dir"));
  }

  // method.public.static
  public static HelpHandler getInstance() {
    return myInstance;
  }

  // method.protected.URLStreamHandler.throws-IOException
  protected URLConnection openConnection(URL u) throws IOException {
    String path = u.getFile();
    String protocolPrefix = HELP_SUBPROTOCOL + PROTOCOL_SEPARATOR;
    if(!path.startsWith(protocolPrefix)) {
      throw(new MalformedURLException("Invalid subprotocol in " + u));
    }
    path = path.substring(protocolPrefix.length());
    //parse syntax: <dir>
    File file = new File(path);
    // Relative help paths resolve against the help home; absolute ones are used unchanged.
    if(!file.isAbsolute()) {
      file = new File(getHome(), path);
    }
    path = file.getAbsolutePath();
    //add ref info
    if(u.getRef() != null) {
      // The reference is glued back onto the path so the file URL keeps the anchor, e.g.
      // "#contents".
      path += REFERENCE_SEPARATOR + u.getRef();
    }
    URL fileURL = new URL("file" + PROTOCOL_SEPARATOR + path);
    return new Connection(u, fileURL);
  }

  // method.protected.URLStreamHandler
  protected void parseURL(URL u, String spec, int start, int limit) {
    //just substring - do not replace the '/' with separator. Also keep the
    //ref part without using the standard reference start/end positions
    setURL(u, u.getProtocol(), null, -1, spec.substring(start, limit), u.getRef());
  }

  // method.public
  public void setHome(String home) {
    myHome = home;
  }

  private static class Connection extends FilterURLConnection implements SubprotocolURLConnection,
          RedirectURLConnection {

    // field.private
    private URL mySource;

    // constructor.package
    Connection(URL whole, URL source) throws IOException {
      // The target is opened at construction; a missing help file fails when the help URL is
      // opened.
      super(whole, source.openConnection());
      mySource = source;
    }

    // com.cyrenia.util.net.protocol.SubprotocolURLConnection
    public String getSubprotocol() {
      return HELP_SUBPROTOCOL;
    }

    // com.cyrenia.util.net.protocol.RedirectURLConnection
    public URL getTargetURL() {
      return mySource;
    }

  }

}

/* EOF */
