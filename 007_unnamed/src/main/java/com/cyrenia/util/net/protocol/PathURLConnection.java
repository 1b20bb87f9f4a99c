package com.cyrenia.util.net.protocol;

import com.cyrenia.openapi.util.enum_.StringEnumeration;

/** URL connection using extended path. URL definition with extended path
 * (rather than the default, single file path). This interface is used with
 * the BeltaDor specific "diagram:" protocol handler. The path elements are
 * separated by the ELEMENT_SEPARATOR.
 */
public interface PathURLConnection {

  // constant.public.char
  public static final char ELEMENT_SEPARATOR_CHAR = '|';

  // constant.public
  // Separator that divides the elements within the path element.
  public static final String ELEMENT_SEPARATOR = String.valueOf(ELEMENT_SEPARATOR_CHAR);

  // method.public
  // Return an enumeration of all the (string) elements that are separated
  // by the ELEMENT_SEPARATOR as the extended path.
  public StringEnumeration elements();

}

/* EOF */
