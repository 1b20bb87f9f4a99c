package com.cyrenia.util.net.protocol.beltador;

import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.util.net.FilterURLConnection;
import com.cyrenia.util.net.URLConstant;
import com.cyrenia.util.net.protocol.SubprotocolURLConnection;
import com.cyrenia.util.net.protocol.TextRangeURLConnection;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/** Editor URL connection handler. URL connection (stream) handler for
 * accessing text "files" with file positions, e.g.
 * <i>editor:myFile.java#col=5,line=7,endline=3</i>. The position of the
 * text is available through the <b>TextRangeURLConnection</b> interface.
 */
public class EditorHandler extends SubprotocolHandler implements URLConstant {

  // field.private-or-protected
  private static final EditorHandler myInstance = new EditorHandler();

  // constant.public
  public static final String EDITOR_SUBPROTOCOL = "editor";
  public static final String ASSIGN = "=";
  public static final String PARAM_SEPARATOR = ",";
  public static final String LINE_PARAM = "line";
  public static final String COL_PARAM = "col";
  public static final String OFFSET_PARAM = "offset";
  public static final String END_OFFSET_PARAM = "endoffset";
  public static final String END_LINE_PARAM = "endline";
  public static final String END_COL_PARAM = "endcol";

  // method.public.static
  public static EditorHandler getInstance() {
    return myInstance;
  }

  // method.protected.URLStreamHandler.throws-IOException
  protected URLConnection openConnection(URL u) throws IOException {
    String path = u.getFile();
    String protocolPrefix = EDITOR_SUBPROTOCOL + PROTOCOL_SEPARATOR;
    if(!path.startsWith(protocolPrefix)) {
      throw(new MalformedURLException("Invalid subprotocol in " + u));
    }
    path = path.substring(protocolPrefix.length());
    String ref = u.getRef();
    // -1 marks a parameter not given in the reference, matching the "not set" rule of the text
    // connection interfaces.
    int line = -1, col = -1, offset = -1;
    int endOffset = -1, endline = -1, endcol = -1;
    int fragmentStart = 0;
    if(ref != null) {
      int refLength = ref.length();
      //parse parameter definitions, they should have the
      //format param1=value1,param2=value2, with optional
      //whitespaces in between
      while(fragmentStart < refLength) {
        //skip whitespaces
        while(fragmentStart < refLength && Character.isWhitespace(ref.charAt(fragmentStart))) {
          fragmentStart++;
        }
        //get the next assignment sign
        int eqSignPos = ref.indexOf(ASSIGN, fragmentStart);
        // A fragment without "=" is rejected, including a trailing comma such as "line=3,", which
        // leaves an empty fragment.
        if(eqSignPos < 0) {
          //no more assignment => no more parameters => bad format
          throw(new MalformedURLException("Invalid position information in " + u));
        }
        //get the parameter name (trimmed and lowercased)
        String param = ref.substring(fragmentStart, eqSignPos).trim();
        // Names are case-insensitive, so "LINE=3" equals "line=3"; values must be plain integers.
        param = param.toLowerCase();
        //now get the value
        fragmentStart = eqSignPos+1;
        // Each value ends at the next comma or the reference end; "line=3, col=2" gives line 3 and
        // col 2 after trimming.
        int paramSepPos = ref.indexOf(PARAM_SEPARATOR, fragmentStart);
        String stringValue = null;
        if(paramSepPos < 0) {
          //no more parameters
          stringValue = ref.substring(fragmentStart).trim();
          fragmentStart = refLength;
        } else {
          stringValue = ref.substring(fragmentStart, paramSepPos).trim();
          fragmentStart = paramSepPos+1;
        }
        //now parse string value as int
        int intValue = -1;
        try {
          intValue = Integer.parseInt(stringValue);
        } catch(NumberFormatException err) {
          throw(new MalformedURLException("Invalid number format in " + u +
            " (" + err.getMessage() + ")"));
        }
        //now store the value to the right place
        if(param.equals(LINE_PARAM)) {
          line = intValue;
        } else if(param.equals(COL_PARAM)) {
          col = intValue;
        } else if(param.equals(OFFSET_PARAM)) {
          offset = intValue;
        } else if(param.equals(END_OFFSET_PARAM)) {
          endOffset = intValue;
        } else if(param.equals(END_LINE_PARAM)) {
          endline = intValue;
        } else if(param.equals(END_COL_PARAM)) {
          endcol = intValue;
        } else {
          //unknown parameter
          throw(new MalformedURLException("Invalid position information in " + u));
        }
      }
    }
    // The reference is not carried over, so the target file URL holds only the path.
    URL fileURL = new URL("file" + PROTOCOL_SEPARATOR + path);
    // The eight-argument constructor always builds an end position, even when endline and endcol
    // stay -1.
    return new Connection(u, fileURL, line, col, offset, endOffset, endline, endcol);
  }

  // method.protected.URLStreamHandler
  protected void parseURL(URL u, String spec, int start, int limit) {
    //just substring - do not replace the '/' with separator. Also keep the
    //ref part without using the standard reference start/end positions
    setURL(u, u.getProtocol(), null, -1, spec.substring(start, limit), u.getRef());
  }

  private static class Connection extends FilterURLConnection implements SubprotocolURLConnection,
          TextRangeURLConnection {

    // field.private
    private URL myTarget;
    private TextPosition myPosition;
    private int myOffset;
    private int myEndOffset;
    private TextPosition myEndPosition;

    // constructor.package
    Connection(URL whole, URL target, int line, int col, int offset) throws IOException {
      // The target connection is opened at construction, so a bad target path fails when the
      // editor URL is opened.
      super(whole, target.openConnection());
      myTarget = target;
      myPosition = new TextPosition(line, col);
      myOffset = offset;
      myEndOffset = -1;
      myEndPosition = null;
    }

    // constructor.package
    Connection(URL whole, URL target, int line, int col, int offset,
        int endOffset) throws IOException {
      this(whole, target, line, col, offset);
      myEndOffset = endOffset;
    }

    // constructor.package
    Connection(URL whole, URL target, int line, int col, int offset,
        int endOffset, int endline, int endcol) throws IOException {
      this(whole, target, line, col, offset, endOffset);
      myEndPosition = new TextPosition(endline, endcol);
    }

    // com.cyrenia.util.net.protocol.TextRangeURLConnection
    public int getEndOffset() {
      return myEndOffset;
    }

    // com.cyrenia.util.net.protocol.TextRangeURLConnection
    public TextPosition getEndPosition() {
      return myEndPosition;
    }

    // com.cyrenia.util.net.protocol.TextURLConnection
    public int getOffset() {
      return myOffset;
    }

    // com.cyrenia.util.net.protocol.TextURLConnection
    public TextPosition getPosition() {
      return myPosition;
    }

    // com.cyrenia.util.net.protocol.SubprotocolURLConnection
    public String getSubprotocol() {
      return EDITOR_SUBPROTOCOL;
    }

    // com.cyrenia.util.net.protocol.TextURLConnection
    public URL getTargetURL() {
      return myTarget;
    }

  }

}

/* EOF */
