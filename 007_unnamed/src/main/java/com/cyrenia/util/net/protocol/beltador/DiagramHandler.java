package com.cyrenia.util.net.protocol.beltador;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumerationAdapter;
import com.cyrenia.util.net.URLConstant;
import com.cyrenia.util.net.protocol.PathURLConnection;
import com.cyrenia.util.net.protocol.SubprotocolURLConnection;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

/** Diagram URL handler. URL connection (stream) handler for accessing
 * diagram "files" addressed by a path of elements separated by
 * <b>PathURLConnection.ELEMENT_SEPARATOR</b>.
 */
public class DiagramHandler extends SubprotocolHandler implements URLConstant {

  // field.private-or-protected
  private static final DiagramHandler myInstance = new DiagramHandler();

  // constant.public
  public static final String DIAGRAM_SUBPROTOCOL = "diagram";

  // method.public.static
  public static DiagramHandler getInstance() {
    return myInstance;
  }

  // method.protected.URLStreamHandler.throws-IOException
  protected URLConnection openConnection(URL u) throws IOException {
    String path = u.getFile();
    String protocolPrefix = DIAGRAM_SUBPROTOCOL + PROTOCOL_SEPARATOR;
    // The file part still carries "diagram:" because parseURL keeps everything after the protocol.
    if(!path.startsWith(protocolPrefix)) {
      throw(new MalformedURLException("Invalid subprotocol in " + u));
    }
    path = path.substring(protocolPrefix.length());
    //convert the path into an array on path elements
    Vector elementBuffer = new Vector();
    // StringTokenizer drops empty elements, so "a||b" yields two elements and an empty path yields
    // none.
    StringTokenizer tokenizer = new StringTokenizer(path,
        PathURLConnection.ELEMENT_SEPARATOR);
    while(tokenizer.hasMoreElements()) {
      String element = tokenizer.nextToken();
      elementBuffer.addElement(element);
    }
    String elements[] = new String[elementBuffer.size()];
    elementBuffer.copyInto(elements);
    return new Connection(u, elements);
  }

  // method.protected.URLStreamHandler
  protected void parseURL(URL u, String spec, int start, int limit) {
    //just substring - do not replace the '/' with separator, diagram paths
    //may contain '/' that means something else
    setURL(u, u.getProtocol(), null, -1, spec.substring(start), null);
  }

  /**
   * Holds only the parsed path; it opens no stream, only exposes elements and subprotocol.
   */
  private static class Connection extends URLConnection implements SubprotocolURLConnection,
          PathURLConnection {

    // field.private
    private String[] myElements;

    // constructor.package
    Connection(URL whole, String[] elements) {
      super(whole);
      myElements = elements;
    }

    // method.public.URLConnection
    public void connect() {
      //connection made on construction time
    }

    // com.cyrenia.util.net.protocol.PathURLConnection
    public StringEnumeration elements() {
      return new StringEnumerationAdapter(new ArrayEnumeration(myElements));
    }

    // com.cyrenia.util.net.protocol.SubprotocolURLConnection
    public String getSubprotocol() {
      return DIAGRAM_SUBPROTOCOL;
    }

  }

}

/* EOF */
