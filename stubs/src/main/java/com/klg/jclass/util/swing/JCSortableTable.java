/*
 * Stand-in for com.klg.jclass.util.swing.JCSortableTable of the JClass library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A JTable whose rows can be sorted on a column, by clicking its header when sortable. Each
 * column may name other key columns that break ties (setKeyColumns).
 */
public class JCSortableTable extends JTable {

    public static final int ASCENDING = JCRowSortModel.ASCENDING;
    public static final int DESCENDING = JCRowSortModel.DESCENDING;

    protected boolean sortable = true;
    protected Hashtable keyColumns = new Hashtable();
    protected int sortColumn = -1;
    protected int sortOrder = ASCENDING;

    public JCSortableTable() {
        super();
        installHeaderSorting();
    }

    public JCSortableTable(TableModel model) {
        super(model);
        installHeaderSorting();
    }

    protected void installHeaderSorting() {
        if (getTableHeader() == null) {
            return;
        }
        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (!sortable || e.isConsumed()) {
                    return;
                }
                int viewColumn = getTableHeader().columnAtPoint(e.getPoint());
                if (viewColumn < 0) {
                    return;
                }
                int column = convertColumnIndexToModel(viewColumn);
                if (column == getSortColumn()) {
                    sortOrder = sortOrder == ASCENDING ? DESCENDING : ASCENDING;
                    JCRowSortModel rsm = getRowSortModel();
                    if (rsm != null) {
                        rsm.toggleSortOrder();
                    }
                } else {
                    sortOrder = ASCENDING;
                }
                sort(column);
            }
        });
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    /** Columns compared, in turn, when sorting on column. */
    public void setKeyColumns(int column, int[] keys) {
        JCRowSortModel rsm = getRowSortModel();
        if (rsm != null) {
            rsm.setKeyColumns(column, keys);
        }
        keyColumns.put(new Integer(column), keys);
    }

    public int[] getKeyColumns(int column) {
        JCRowSortModel rsm = getRowSortModel();
        if (rsm != null) {
            return rsm.getKeyColumns(column);
        }
        int[] keys = (int[]) keyColumns.get(new Integer(column));
        return keys != null ? keys : new int[] {column};
    }

    public int getSortColumn() {
        JCRowSortModel rsm = getRowSortModel();
        return rsm != null ? rsm.getSortColumn() : sortColumn;
    }

    public int getSortOrder() {
        JCRowSortModel rsm = getRowSortModel();
        return rsm != null ? rsm.getSortOrder() : sortOrder;
    }

    /** The model's own sort settings, when it keeps them. */
    protected JCRowSortModel getRowSortModel() {
        return getModel() instanceof JCRowSortModel ? (JCRowSortModel) getModel() : null;
    }

    /** Sorts the rows on a model column (and its key columns) in the current order. */
    public void sort(int column) {
        sortColumn = column;
        JCRowSortModel rsm = getRowSortModel();
        if (rsm != null) {
            rsm.setSortColumn(column);
            if (rsm.isDataSorted()) {
                if (getTableHeader() != null) {
                    getTableHeader().repaint();
                }
                return;
            }
        }
        sortRows(getKeyColumns(column), getSortOrder() != DESCENDING);
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }

    /**
     * Reorders the rows. A DefaultTableModel's rows are sorted in place; other models keep their
     * order (subclasses that own their row order override this).
     */
    protected void sortRows(final int[] keys, final boolean ascending) {
        if (!(getModel() instanceof DefaultTableModel)) {
            return;
        }
        DefaultTableModel dtm = (DefaultTableModel) getModel();
        Vector data = dtm.getDataVector();
        Object[] rows = data.toArray();
        Arrays.sort(rows, new Comparator() {
            public int compare(Object a, Object b) {
                for (int k = 0; k < keys.length; k++) {
                    int c = compareCells(((Vector) a).elementAt(keys[k]), ((Vector) b).elementAt(keys[k]));
                    if (c != 0) {
                        return ascending ? c : -c;
                    }
                }
                return 0;
            }
        });
        data.removeAllElements();
        for (int i = 0; i < rows.length; i++) {
            data.addElement(rows[i]);
        }
        dtm.fireTableDataChanged();
    }

    /** Nulls first, then Comparable values of one class, else the string forms. */
    protected static int compareCells(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }
}
