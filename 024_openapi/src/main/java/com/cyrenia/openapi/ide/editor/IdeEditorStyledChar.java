package com.cyrenia.openapi.ide.editor;

import java.awt.Color;

/**
 * This class keeps a character of the editor text together with its display properties. <br>
 */

public class IdeEditorStyledChar {
  /** The symbol itself */
  public char symbol;

  /** The symbol's text color */
  public Color textColor;

  /** The symbol's background color */
  public Color backColor;

  /**
   * The symbol's style attributes (bold, italic etc.)
   */
  public int fontAttr;
}
