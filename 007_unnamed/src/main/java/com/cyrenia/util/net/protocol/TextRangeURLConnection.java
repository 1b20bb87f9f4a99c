package com.cyrenia.util.net.protocol;

import com.cyrenia.openapi.util.text.TextPosition;

/** Text range enriched URL connection. Extension to a static text URL
 * connection. It could be used for example for locating into a file using
 * the syntax <i>#line=3,col=2,endline=5,endcol=1</i>, that is the begin
 * and end points within the given text.
 */
public interface TextRangeURLConnection extends TextURLConnection {

  // method.public
  // Return the end offset of this connection. It indicates the end
  // offset for a range of characters being accessible from the URL.
  // Negative value indicates that the end offset is not set.
  public int getEndOffset();

  // method.public
  // Return the ending position of this connection. It indicates the last
  // position (line and column) of the accessible text range.
  public TextPosition getEndPosition();

}

/* EOF */
