/*
 * One row of a RowModel-backed table. The row keeps its model and asks it for its index each time
 * instead of storing a position. updateRow and updateCell fire change events at that index and do
 * nothing once the model no longer holds the row (index -1). Subclasses supply the icon, the text
 * and the cell writing.
 */
package com.cyrenia.together.impl.debugger.core.tables;

import javax.swing.Icon;

import unnamed.ModelTable;
import unnamed.RowModel;
import unnamed.Breakpoint;
import unnamed.CommandActionGroup;

public abstract class TblRow implements Comparable {
    public RowModel model;

    public TblRow(RowModel model) {
        this.model = model;
    }

    public void attach(Breakpoint bp) {
    }

    public int compareTo(Object obj) {
        // Orders rows by their toString text. A null argument gives -1, so this row sorts ahead of
        // it.
        return (obj == null) ? (-1) : toString().compareTo(obj.toString());
    }

    public abstract Icon getIcon();

    public CommandActionGroup getEditor(Breakpoint bp, ModelTable table) {
        return null;
    }

    public Object getValueAt(int col) {
        return null;
    }

    public boolean isEditable(int col) {
        return false;
    }

    public int getRowIndex() {
        return model.indexOfRow(this);
    }

    public abstract void setValueAt(Object value, int col);

    public abstract String getText();

    public void updateRow() {
        int row = getRowIndex();
        if (row == -1) {
            return;
        }
        model.fireTableRowsUpdated(row, row);
    }

    public void updateCell(int col) {
        int row = getRowIndex();
        if (row == -1) {
            return;
        }
        model.fireTableCellUpdated(row, col);
    }
}
