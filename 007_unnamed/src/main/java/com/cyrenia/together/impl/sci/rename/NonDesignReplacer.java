/*
 * Finds the marked span around a position in comment text and records its bounds in the inherited
 * start and end fields.
 */
package com.cyrenia.together.impl.sci.rename;

public abstract class NonDesignReplacer extends BaseReplacer {
  // <oiref: <{ <b> :oiref> }> </b>
  public final String extractReference(final String text, final int index, final int end) {
    // Tries the three marker pairs in order and takes the nearest opener at or before index. E.g.
    // "see <b>a.b.C</b>" with index 8 and end 11 returns a.b.C, with start 7 and end 12; a span
    // that closes before end falls through.
    boolean found = false;
    int startIndex = -1;
    int stopIndex = -1;

    startIndex = text.lastIndexOf("<oiref:", index);
    if (startIndex >= 0) {
      startIndex += "<oiref:".length();
      stopIndex = text.indexOf(":oiref>", startIndex);
      if (stopIndex >= 0)
        if (stopIndex >= end)
          found = true;
    }

    if (!found) {
      startIndex = text.lastIndexOf("<{", index);
      if (startIndex >= 0) {
        startIndex += "<{".length();
        stopIndex = text.indexOf("}>", startIndex);
        if (stopIndex >= 0)
          if (stopIndex >= end)
            found = true;
      }

      if (!found) {
        startIndex = text.lastIndexOf("<b>", index);
        if (startIndex >= 0) {
          startIndex += "<b>".length();
          stopIndex = text.indexOf("</b>", startIndex);
          if (stopIndex >= 0)
            if (stopIndex >= end)
              found = true;
        }
      }
    }

    if (!found) return null;

    myStartIndex = startIndex;
    myEndIndex = stopIndex;
    return text.substring(startIndex, stopIndex);
  }

}
