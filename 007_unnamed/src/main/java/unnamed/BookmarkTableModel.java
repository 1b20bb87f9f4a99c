package unnamed;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

/**
 * Table model of the bookmarks dialog over BookmarkManager.bookmarks: the line, the label (or
 * the file when there is no label) and the bookmark's icon. The label can be edited in place
 * only while an edit is started from the dialog (editing is true).
 */
public class BookmarkTableModel extends AbstractTableModel {
    public boolean editing = false;
    /** The cell an in-place edit starts at: the label of the first row by default. */
    public int editRow = 0;
    public int editColumn = 1;

    public int getRowCount() {
        return BookmarkManager.bookmarks.size();
    }

    public int getColumnCount() {
        return 3;
    }

    public String getColumnName(int column) {
        return column == 0 ? "Line" : column == 1 ? "Description" : "";
    }

    public Class getColumnClass(int column) {
        return column == 2 ? Icon.class : column == 0 ? Integer.class : String.class;
    }

    public Object getValueAt(int row, int column) {
        BookmarkEntry entry = BookmarkManager.getBookmarkAt(row);
        if (column == 0)
            return new Integer(entry.line + 1);
        if (column == 2)
            return entry.getImage();
        if (entry.label != null && entry.label.length() > 0)
            return entry.label;
        return entry.file != null ? entry.file.path : "";
    }

    public boolean isCellEditable(int row, int column) {
        return editing && column == 1;
    }

    public void setValueAt(Object value, int row, int column) {
        if (column != 1)
            return;
        BookmarkManager.getBookmarkAt(row).label = value == null ? "" : value.toString();
        fireTableCellUpdated(row, column);
    }

    public void rowsInserted(int first, int last) {
        fireTableRowsInserted(first, last);
    }

    public void rowsRemoved(int first, int last) {
        fireTableRowsDeleted(first, last);
    }

    /** Two rows swapped places. */
    public void rowMoved(int from, int to) {
        fireTableRowsUpdated(Math.min(from, to), Math.max(from, to));
    }

    public void refresh() {
        fireTableDataChanged();
    }

    /** The bookmarks were dropped (project closed). */
    public void clear() {
        editing = false;
        fireTableDataChanged();
    }
}
