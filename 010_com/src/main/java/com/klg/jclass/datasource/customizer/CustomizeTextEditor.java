/*
 * Text field bound to a PropertyEditor: it starts with the editor's text and writes the typed text
 * back when the user presses Enter.
 */
package com.klg.jclass.datasource.customizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

import javax.swing.JTextField;

// ------------------------------------------------------------------
/**
 * CustomizeTextEditor - visual property editor for single-line text
 * properties.
 *
 */
public class CustomizeTextEditor extends JTextField implements ActionListener
    {
    private PropertyEditor editor;
    
    public CustomizeTextEditor(PropertyEditor ed)
        {
        super(ed.getAsText(), 20);
        this.editor = ed;
        this.addActionListener(this);
        }

    public void actionPerformed(ActionEvent e)
        {
        try
            {
            // Exceptions from setAsText, such as for text the editor rejects, are discarded, and
            // the field keeps showing the typed text.
            editor.setAsText(getText());
            }
        catch (Exception ex)
            {
            }
        }
    }
