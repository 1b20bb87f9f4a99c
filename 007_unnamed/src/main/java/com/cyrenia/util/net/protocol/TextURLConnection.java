package com.cyrenia.util.net.protocol;

import com.cyrenia.openapi.util.text.TextPosition;

import java.net.URL;

/** Text URL connection. Extension to a static text URL connection. It could
 * be used for example for locating into a file using the syntax
 * <i>#line=2</i>, that is the first position within line number two, or
 * the syntax <i>#line=3,col=2,offset=17</i>.
 */
public interface TextURLConnection {

  // method.public
  // Return the offset of this connection. It indicates the beginning of the
  // accessible text. Negative value indicates that the (starting) offset is
  // not set.
  public int getOffset();

  // method.public
  // Return the position of this connection, it indicates the beginning of
  // the accessible text.
  public TextPosition getPosition();

  // method.public
  // Return the "parent" URL of this URL connection, that points to the
  // text, that is accessible from this object.
  public URL getTargetURL();

}

/* EOF */
