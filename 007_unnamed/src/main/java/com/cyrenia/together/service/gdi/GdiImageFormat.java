/*
 * String format names, gif and wmf, matching GdiDiagram.saveImage's sFormat parameter.
 */
package com.cyrenia.together.service.gdi;

public interface GdiImageFormat {
  public static final String GIF = "gif";
  public static final String WMF = "wmf";
}
