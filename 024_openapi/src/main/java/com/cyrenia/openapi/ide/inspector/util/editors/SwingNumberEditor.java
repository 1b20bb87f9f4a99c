/*
 * Text-field editor for numeric properties, built in the constructor so it needs no init step.
 * Enter copies the field's text in as the value and signals that editing stopped, and getValue
 * always reports the current text.
 */
package com.cyrenia.openapi.ide.inspector.util.editors;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SwingNumberEditor extends SwingEditorSupport
{
    JTextField textfield = new JTextField();

    public SwingNumberEditor()
    {
        textfield.setDocument(new NumberDocument());
        textfield.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent keyEvent)
                {
                    if( keyEvent.getKeyCode() == KeyEvent.VK_ENTER )
                    {
                        setValue(textfield.getText());
                        fireEditingStopped();
                    }
                }
            });
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(textfield);
    }

    public Object getValue()
    {
        return textfield.getText();
    }

    public void setValue(Object value)
    {
        super.setValue(value);
        // A null value leaves the previous text in the field instead of clearing it.
        if(value != null)
        {
            textfield.setText(value.toString());
        }
    }
}
