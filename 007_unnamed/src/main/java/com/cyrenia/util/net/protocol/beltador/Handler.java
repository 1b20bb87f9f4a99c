package com.cyrenia.util.net.protocol.beltador;

import com.cyrenia.util.net.URLConstant;
import com.cyrenia.util.net.protocol.FriendlyHandler;
import com.cyrenia.util.net.protocol.NullHandler;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Dictionary;
import java.util.Hashtable;

/** BeltaDor application specific URL handler. The stream handler that is used
 * for handling URLs with non-built-in protocols. The protocol (handler)
 * syntax is <b>protocol:subprotocol:more resource info</b>, so the
 * <b>beltador</b> protocol may define the <b>home</b> subprotocol.
 * <UL>
 * <LH>Handler Syntax and Semantic</LH>
 * <LI>home:user:invest/data.hed - optional user directory specification
 * <LI>home:java:lib/rt.jar - other home directory specification
 * <LI>home:*.dat - the .dat files in the default home
 * <LI>help:index.html - some help page
 * <LI>help:index.html#intro - help page, intro topic
 * </UL>
 */
public class Handler extends URLStreamHandler implements FriendlyHandler, URLConstant {

  // field.private-or-protected
  private static final Dictionary mySubhandlers = new Hashtable();
  private static final FriendlyHandler NULL_SUBHANDLER = NullHandler.getInstance();

  // method.package
  //If there is no registered subhandler for the given subprotocol, then
  //return with the "null subhandler" that allows parsing and throws malformed
  //url exception when the connection is tried to be opened.
  FriendlyHandler findSubprotocolHandler(String subprotocol) {
    // A null subprotocol, or one not registered, maps to the null subhandler instead of failing.
    FriendlyHandler result = (subprotocol == null) ? null : (FriendlyHandler) mySubhandlers.get(subprotocol);
    return ((result != null) ? result : NULL_SUBHANDLER);
  }

  // method.package
  FriendlyHandler findSubprotocolHandler(URL url) {
    String subprotocol = null;
    String path = url.getFile();
    int subprotocolLimit = path.indexOf(PROTOCOL_SEPARATOR);
    // Index 0 is excluded, so a file part starting with ":" has no subprotocol.
    if(subprotocolLimit > 0) {
      subprotocol = path.substring(0, subprotocolLimit);
    }
    return findSubprotocolHandler(subprotocol);
  }

  // method.protected.URLStreamHandler
  protected URLConnection openConnection(URL u) throws IOException {
    return findSubprotocolHandler(u).publicOpenConnection(u);
  }

  // method.protected.URLStreamHandler
  protected void parseURL(URL u, String spec, int start, int limit) {
    FriendlyHandler subhandler = NULL_SUBHANDLER;
    // The search starts at start but the test is only against 0, so a separator right at start
    // still passes and yields an empty subprotocol.
    int subprotocolLimit = spec.indexOf(PROTOCOL_SEPARATOR, start);
    if(subprotocolLimit > 0) {
      String subprotocol = spec.substring(start, subprotocolLimit);
      subhandler = findSubprotocolHandler(subprotocol);
    }
    // A subprotocol handler learns its outer handler before parsing, since it sets fields on a URL
    // owned by this handler.
    if(subhandler instanceof SubprotocolHandler) {
      ((SubprotocolHandler) subhandler).setRealHandler(this);
    }
    // Unknown subprotocols still parse through the null subhandler, so URL construction succeeds
    // and only opening fails.
    subhandler.publicParseURL(u, spec, start, limit);
  }

  // com.cyrenia.util.net.protocol.FriendlyHandler.throws-IOException
  public URLConnection publicOpenConnection(URL u) throws IOException {
    return openConnection(u);
  }

  // com.cyrenia.util.net.protocol.FriendlyHandler
  public void publicParseURL(URL u, String spec, int start, int limit) {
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

  // method.public.static
  public static void registerSubhandler(String subprotocol, FriendlyHandler handler) {
    // Registrations are static and shared by all Handler instances; a later put for the same name
    // replaces the earlier one.
    mySubhandlers.put(subprotocol, handler);
  }

  // method.public.static
  public static void setup() {
    // Existing handler packages are kept ahead of this one, joined with "|" as the property
    // requires.
    String oldValue = System.getProperty("java.protocol.handler.pkgs");
    if(oldValue != null) {
      oldValue += "|";
    } else {
      oldValue = "";
    }
    // The JDK looks for a class named Handler in a subpackage named after the protocol, so this
    // package prefix makes this class serve "beltador:" URLs.
    System.getProperties().put("java.protocol.handler.pkgs", oldValue + "com.cyrenia.util.net.protocol");
    //use the registered BeltaDor subprotocol handlers
    registerSubhandler("home", HomeHandler.getInstance());
    registerSubhandler(HelpHandler.HELP_SUBPROTOCOL, HelpHandler.getInstance());
    registerSubhandler(DiagramHandler.DIAGRAM_SUBPROTOCOL, DiagramHandler.getInstance());
    registerSubhandler(EditorHandler.EDITOR_SUBPROTOCOL, EditorHandler.getInstance());
  }

  // method.protected.URLStreamHandler
  protected String toExternalForm(URL u) {
    return findSubprotocolHandler(u).publicToExternalForm(u);
  }

}

/* EOF */
