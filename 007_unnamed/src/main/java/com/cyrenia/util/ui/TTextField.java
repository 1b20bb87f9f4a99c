/*
 * Thin JTextField subclass: each constructor forwards to the matching JTextField constructor, and
 * getActions only returns the superclass result.
 */
package com.cyrenia.util.ui;

import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class TTextField extends JTextField {
  public TTextField() { super(); }
  public TTextField(int columns) { super(columns); }
  public TTextField(String text) { super(text); }
  public TTextField(String text, int columns) { super(text, columns); }
  public TTextField(Document doc, String text, int columns) {super(doc, text, columns); }

  /**
   * Returns the actions of this text field.
   */
  public Action[] getActions() {
    return super.getActions();
  }
}
