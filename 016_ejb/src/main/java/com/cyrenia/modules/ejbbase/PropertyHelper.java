package com.cyrenia.modules.ejbbase;

/**
 * String helpers for EJB property values and unique names.
 */
public class PropertyHelper {

  /**
   * Replaces the last occurrence of a text; returns the string unchanged when it does not occur.
   * For example replaceLast("<oiref:A:oiref>", ":oiref>", "x") gives "<oiref:Ax".
   */
  public static String replaceLast(String source, String what, String with) {
    int index = source.lastIndexOf(what);
    if (index < 0) {
      return source;
    }
    return source.substring(0, index) + with + source.substring(index + what.length());
  }
}
