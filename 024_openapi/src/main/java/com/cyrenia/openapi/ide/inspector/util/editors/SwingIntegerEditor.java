/*
 * Edits an integer property either in a text field or, when the property carries an
 * "enumerationValues" entry, through a delegated enumeration editor. init picks the mode and must
 * run before getValue, setValue or getCustomEditor, because they branch on the flag it sets and
 * the text field is only built there. Listeners are registered on both the delegate and the base
 * support, so they receive changes whichever mode init chooses.
 */
package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A SwingPropertyEditor implementation for editing Integer
*/
public class SwingIntegerEditor extends SwingEditorSupport
{
    /**
     * Created eagerly so listener registration can reach it before init has chosen a mode.
     */
    private SwingEnumEditor enumEditor = new SwingEnumEditor(); 

    JTextField textfield;
    /**
     * Set by each init call and false until the first one.
     */
    private boolean isEnumeration = false;

    public void addPropertyChangeListener(
        PropertyChangeListener listener)
    {
        // Registering on both sides keeps notifications flowing if a later init switches mode.
        enumEditor.addPropertyChangeListener(listener);
        super.addPropertyChangeListener(listener);
    }

    public Component getCustomEditor() 
    {
        if(isEnumeration)
        {
            return enumEditor.getCustomEditor();
        }
        else
        {
            return super.getCustomEditor();
        }
    }

    public Object getValue()
    {
        if (isEnumeration)
        {
            return enumEditor.getValue();
        }
        else
        {
            // In text mode the result is the field's raw text, not a parsed Integer.
            return textfield.getText();
        }
    }

    public void init(IdeInspectorProperty property)
    {
        // Only the presence of the entry matters, so an empty array still selects enumeration
        // mode.
        Object[] values = (Object[]) property.getValue("enumerationValues");
        if( values != null )
        {
            isEnumeration = true;
            enumEditor.init(property);
        }
        else
        {
            isEnumeration = false;
            // The field and panel are built once and reused by later init calls on the same
            // editor.
            if (textfield == null)
            {
                textfield = new JTextField();
                textfield.setDocument(new IntegerDocument());
                textfield.addKeyListener(new KeyAdapter(){
                        public void keyPressed(KeyEvent keyEvent)
                        {
                            if( keyEvent.getKeyCode() == KeyEvent.VK_ENTER )
                            {
                                try
                                {
                                    // If the text does not parse (for example a lone "-"), the
                                    // exception is swallowed, the value stays as it was and
                                    // editing is not stopped.
                                    setValue(new Integer(textfield.getText()));
                                    fireEditingStopped();
                                }
                                catch (NumberFormatException ex){
                                }
                            }
                        }
                    });
                panel = new JPanel();
                panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
                panel.add(textfield);
            }
            // Loads the property's current value into the field through setValue below.
            setValue(property.getValue());
        }
    }

    public void removePropertyChangeListener(
        PropertyChangeListener listener)
    {
        enumEditor.removePropertyChangeListener(listener);
        super.removePropertyChangeListener(listener);
    }

    public void setValue(Object value)
    {
        if (isEnumeration)
        {
            enumEditor.setValue(value);
        }
        else
        {
            super.setValue(value);
            // A null value empties the field.
            textfield.setText(value != null ? value.toString() : "");
        }
    }
}
