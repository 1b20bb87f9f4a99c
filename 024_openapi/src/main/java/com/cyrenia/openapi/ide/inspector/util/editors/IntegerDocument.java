package com.cyrenia.openapi.ide.inspector.util.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A Document for integer values.  Only digits and a leading minus
 * sign are inserted into this document.
 */
public class IntegerDocument extends PlainDocument {
  public void insertString(int offset, String  str, AttributeSet attr)
  throws BadLocationException {
    // The first character of the inserted text may be a digit or a minus, and the rest must be digits. A
    // minus is accepted only at offset 0 and only when the document has none yet, and nothing goes
    // in before a leading minus.
    if (str.charAt(0) == '-') {
      // we only want the minus sign as the first character and
      // only if it's the first one in
      // allow it if it's the first char and there is no other in there
      if (offset != 0 || super.getText(0, super.getLength()).indexOf("-") != -1) {
        return;
      }
    } else if (!Character.isDigit(str.charAt(0)) && str.charAt(0) != '-') {
      return;
    } else if (offset == 0 && super.getText(0, super.getLength()).startsWith("-")) {
      return;
    }
    for (int i = 1; i < str.length(); i++) {
      if (!Character.isDigit(str.charAt(i))) {
        return;
      }
    }
    super.insertString(offset, str, attr);
  }
}
