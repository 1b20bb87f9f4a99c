package com.cyrenia.openapi.ide.inspector.util.editors;

import java.util.Vector;

import javax.swing.event.CellEditorListener;

/**
 * The dialog a multi-value editor edits its list of values with. When the user
 * confirms it tells its listeners <code>editingStopped</code>, with itself as the
 * source, and <code>getValues</code> gives the new list.
 */
public interface MultiValueUI {

    void addCellEditorListener(CellEditorListener listener);

    /**
     * Shows the dialog.
     * @param title the title of the dialog
     */
    void editValues(String title);

    /**
     * Returns the values edited.
     * @return the values
     */
    Vector getValues();
}
