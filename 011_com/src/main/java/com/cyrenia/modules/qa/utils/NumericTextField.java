/*
 * Text field that beeps at and drops any typed printable character other than the digits 0 to 9,
 * letting control characters and non-typing key events through unchanged.
 */
package com.cyrenia.modules.qa.utils;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class NumericTextField extends JTextField {
    public NumericTextField() {
        super();
    }
    
    public NumericTextField(int columns) {
        super(columns);
    }
    
    public NumericTextField(String text) {
        super(text);
    }
    
    public NumericTextField(String text, int columns) {
        super(text, columns);
    }
    public NumericTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }
    protected void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_TYPED) {
            char c = e.getKeyChar();
            // Only KEY_TYPED events are filtered, so text put in through setText is not checked.
            if (c != KeyEvent.CHAR_UNDEFINED && Character.getType(c) != Character.CONTROL && (c < '0' || c > '9')) {
                Toolkit.getDefaultToolkit().beep();
            } else {
                super.processKeyEvent(e);
            }
        } else {
            super.processKeyEvent(e);
        }
    }
}
