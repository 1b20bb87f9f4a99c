package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Base of the property editors the inspector table edits cells with: a property editor
 * whose custom editor is the component in <code>panel</code>, which tells cell editor
 * listeners when editing stops or is canceled.
 */
public abstract class SwingEditorSupport extends PropertyEditorSupport {

    /** The component that edits the value; subclasses build it. */
    protected JPanel panel;

    private Vector myCellEditorListeners = new Vector();

    /**
     * Prepares the editor for a property before the cell is edited: takes its value.
     * @param property the property edited
     */
    public void init(IdeInspectorProperty property) {
        setValue(property.getValue());
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        return panel;
    }

    public void addCellEditorListener(CellEditorListener listener) {
        if (!myCellEditorListeners.contains(listener)) {
            myCellEditorListeners.addElement(listener);
        }
    }

    public void removeCellEditorListener(CellEditorListener listener) {
        myCellEditorListeners.removeElement(listener);
    }

    /**
     * Tells the listeners that the value is edited.
     */
    protected void fireEditingStopped() {
        ChangeEvent event = new ChangeEvent(this);
        Vector listeners = (Vector) myCellEditorListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((CellEditorListener) listeners.elementAt(i)).editingStopped(event);
        }
    }

    /**
     * Tells the listeners that editing was given up.
     */
    protected void fireEditingCanceled() {
        ChangeEvent event = new ChangeEvent(this);
        Vector listeners = (Vector) myCellEditorListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((CellEditorListener) listeners.elementAt(i)).editingCanceled(event);
        }
    }
}
