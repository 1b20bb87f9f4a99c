/*
 * Passes layout options by String name through getProperty, which returns an untyped Object.
 */
package com.cyrenia.together.service.gdi;

public interface GdiLayoutParameters {
  public static final String LAYOUT_TYPE = "layoutType";
  public static final String LAYOUT_TYPE_ALL = "all";
  public static final String LAYOUT_TYPE_SELECTED = "selected";
  public static final String LAYOUT_TYPE_ALIGNMENT = "alignment";
  public static final String CONSIDER_PRINT_GRID = "considerPrintGrid";
  public static final String ALIGNMENT_TYPE = "alignmentType";
  public static final String ALIGNMENT_TYPE_TOP = "top";
  public static final String ALIGNMENT_TYPE_BOTTOM = "bottom";
  public static final String ALIGNMENT_TYPE_LEFT = "left";
  public static final String ALIGNMENT_TYPE_RIGHT = "right";

  /**
   * Callers must cast the Object result; the value constants here, such as LAYOUT_TYPE_ALL, are
   * Strings.
   */
  public Object getProperty(String sPropertyName);
  
} // end interface
