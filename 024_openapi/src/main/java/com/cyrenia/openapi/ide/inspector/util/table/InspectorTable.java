/*
 * Extends JTable so an inspector table can have editing turned on and off as a whole, and so an
 * active edit is not disturbed. The constructors only pass their arguments to JTable. While a cell
 * is being edited, the table ignores a second request to edit that cell and drops every key event.
 * The myEnabled flag is set by setEnabled and checked by isCellEditable.
 */
package com.cyrenia.openapi.ide.inspector.util.table;

import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** A JTable configured for display/editing properties within the inspector.

 @see com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI
 @see com.cyrenia.openapi.ide.inspector.util.table.PropertyTableModel
 @see com.cyrenia.openapi.ide.inspector.util.table.PropertyValueRenderer
 @see com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor

 */

public class InspectorTable extends JTable {
    public InspectorTable() {
        super();

        return ;
    }

    public InspectorTable(int numRows, int numColumns) {
        super(numRows, numColumns);

        return ;
    }

    public InspectorTable(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);

        return ;
    }

    public InspectorTable(TableModel dm) {
        super(dm);

        return ;
    }

    public InspectorTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);

        return ;
    }

    public InspectorTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);

        return ;
    }

    public InspectorTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);

        return ;
    }

    /** Does not restart editing of the cell that is already being edited.
    */

    public boolean editCellAt(int row, int column, EventObject e) {
        // Returning false for the cell already being edited keeps its editor and typed input; a
        // request for another cell goes to JTable, which first stops the current edit.
        if (isEditing() && getEditingRow() == row && getEditingColumn() == column) {
            return false;
        }

        return super.editCellAt(row, column, e);
    }

    public boolean isCellEditable(int i, int j) {
        // Both the table-wide flag and the model's own rule must allow editing; while myEnabled is
        // false, no cell opens an editor.
        return myEnabled && super.isCellEditable(i, j);
    }

    /** Eat all key events if this table is in an editing state.
     */

    public void processKeyEvent(KeyEvent e) {
        // While an editor is open, every key event that reaches the table is consumed, so JTable's
        // key bindings do not act behind the editor.
        if (isEditing()) {
            e.consume();
        } else {
            super.processKeyEvent(e);
        }

        return ;
    }

    public void setEnabled(boolean b) {
        // Only the editing flag is stored; the call does not reach JComponent.setEnabled. Stopping
        // a running edit lets JTable take the editor's value, so no editor stays open after the
        // change.
        myEnabled = b;

        if (isEditing()) {
            getCellEditor(getEditingRow(), getEditingColumn()).stopCellEditing();
        }


        return ;
    }

    /**
     * Starts as true, so a new table allows editing until setEnabled(false) is called.
     */
    private boolean myEnabled = true;
}
