/*
 * Reuses the string editor, but its text field masks typed characters.
 */
package com.cyrenia.openapi.ide.inspector.util.editors;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SwingPasswordEditor extends SwingStringEditor
{
    protected JTextField createTextField() {
        return new JPasswordField();
    }
}
