/*
 * Keeps the document's text a decimal number by checking each insertion character by character;
 * one bad character drops the whole insertion, and only an accepted string reaches PlainDocument.
 */
package com.cyrenia.openapi.ide.inspector.util.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A Document for decimal numbers: digits, one leading minus sign and one decimal
 * point.
 */
public class NumberDocument extends PlainDocument {

    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }
        String text = getText(0, getLength());
        // Nothing may go in front of a leading minus: with "-5", inserting "3" at 0 is refused.
        if (offset == 0 && text.startsWith("-")) {
            return;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '-') {
                // A minus is kept only at position 0 of the text and only if the text has none
                // yet.
                if (offset + i != 0 || text.indexOf('-') != -1) {
                    return;
                }
            } else if (c == '.') {
                // indexOf finds the first point in str, so a second point in the same string fails
                // here, e.g. "1.2.3".
                if (text.indexOf('.') != -1 || str.indexOf('.') != i) {
                    return;
                }
            } else if (!Character.isDigit(c)) {
                return;
            }
        }
        super.insertString(offset, str, attr);
    }
}
