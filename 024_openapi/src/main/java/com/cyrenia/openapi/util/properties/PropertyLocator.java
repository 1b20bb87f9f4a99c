/*
 * Declares, per property name, a file lookup and text positions for characters of its name or
 * value.
 */
package com.cyrenia.openapi.util.properties;

import com.cyrenia.openapi.util.text.TextPosition;

public interface PropertyLocator {
  public String getFile(String propertyName);
  public TextPosition locateNameChar(String propertyName, int nameCharPos);
  public TextPosition locateValueChar(String propertyName, int valueMark);
}
