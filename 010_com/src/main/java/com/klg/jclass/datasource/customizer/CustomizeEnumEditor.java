package com.klg.jclass.datasource.customizer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditor;

import javax.swing.JComboBox;

// ------------------------------------------------------------------
/**
 * CustomizeEnumEditor - a PropertyEditor for enumerated types.
 * Presents a choice control
 *
 */
public class CustomizeEnumEditor extends JComboBox implements ItemListener
    {
    PropertyEditor editor;
    
    public CustomizeEnumEditor(PropertyEditor ed)
        {
        // Choices are the editor's tags; its current value is selected before the listener is
        // attached, so that selection does not write to the editor. A value the editor gives no
        // text for leaves the first tag selected.
        super(ed.getTags());
        if (ed.getAsText() != null)
            setSelectedItem(ed.getAsText());
        this.editor = ed;
        this.addItemListener(this);
        }

    public void itemStateChanged(ItemEvent e)
    	{
    		// Runs for both deselection and selection; each writes the currently selected tag to
    		// the editor.
    		String s = (String)this.getSelectedItem();
    		editor.setAsText(s);
    	}
    }
