package com.cyrenia.modules.qa.table;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A sorting view of another table model: row i of the sorter shows row getIndexAt(i) of the
 * model. Sorting by a column keeps the earlier sort columns as tie breakers (the column sorted last
 * is level 0). Nulls sort before any value.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
    protected TableModel model;
    private int[] indexes = new int[0];
    private Vector sortingColumns = new Vector();
    private boolean ascending;

    /**
     * @param model the model to sort
     * @param ascending the direction used by sortByColumn(int)
     */
    public TableSorter(TableModel model, boolean ascending) {
        this.model = model;
        this.ascending = ascending;
        model.addTableModelListener(this);
        reallocateIndexes();
    }

    private int compare(int row1, int row2) {
        for (int level = 0; level < sortingColumns.size(); level++) {
            int col = ((Integer)sortingColumns.elementAt(level)).intValue();
            int result = compareRowsByColumn(row1, row2, col);
            if (result != 0)
                return ascending ? result : -result;
        }
        return 0;
    }

    protected int compareRowsByColumn(int row1, int row2, int col) {
        Object o1 = model.getValueAt(row1, col);
        Object o2 = model.getValueAt(row2, col);
        if (o1 == null && o2 == null)
            return 0;
        if (o1 == null)
            return -1;
        if (o2 == null)
            return 1;
        if (o1 instanceof Number && o2 instanceof Number) {
            double d1 = ((Number)o1).doubleValue();
            double d2 = ((Number)o2).doubleValue();
            return d1 < d2 ? -1 : (d1 > d2 ? 1 : 0);
        }
        if (o1 instanceof Boolean && o2 instanceof Boolean) {
            boolean b1 = ((Boolean)o1).booleanValue();
            boolean b2 = ((Boolean)o2).booleanValue();
            return b1 == b2 ? 0 : (b1 ? 1 : -1);
        }
        if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
            return ((Comparable)o1).compareTo(o2);
        return o1.toString().compareTo(o2.toString());
    }

    public Class getColumnClass(int col) {
        return model.getColumnClass(col);
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int col) {
        return model.getColumnName(col);
    }

    /**
     * The model row shown in the given sorter row.
     */
    public int getIndexAt(int row) {
        return indexes[row];
    }

    public TableModel getModel() {
        return model;
    }

    public int getRowCount() {
        return indexes.length;
    }

    /**
     * The sort column of the given level (0 = the last one chosen), or -1 when there is none.
     */
    public int getSortingColumn(int level) {
        if (level < 0 || level >= sortingColumns.size())
            return -1;
        return ((Integer)sortingColumns.elementAt(level)).intValue();
    }

    public Object getValueAt(int row, int col) {
        return model.getValueAt(indexes[row], col);
    }

    public boolean isAscending() {
        return ascending;
    }

    public boolean isCellEditable(int row, int col) {
        return model.isCellEditable(indexes[row], col);
    }

    /**
     * Resets the row map to the model's rows in model order (after rows came or went).
     */
    public void reallocateIndexes() {
        int cnt = model.getRowCount();
        indexes = new int[cnt];
        for (int i = 0; i < cnt; i++)
            indexes[i] = i;
    }

    /**
     * Sorts again by the current columns and direction.
     */
    public void resort() {
        if (sortingColumns.size() > 0)
            sort();
        fireTableDataChanged();
    }

    public void setValueAt(Object value, int row, int col) {
        model.setValueAt(value, indexes[row], col);
    }

    /**
     * Stable merge sort of the row map.
     */
    private void sort() {
        if (indexes.length != model.getRowCount())
            reallocateIndexes();
        int[] from = indexes.clone();
        mergeSort(from, indexes, 0, indexes.length);
    }

    private void mergeSort(int[] from, int[] to, int low, int high) {
        if (high - low < 2)
            return;
        int middle = (low + high) / 2;
        mergeSort(to, from, low, middle);
        mergeSort(to, from, middle, high);
        int p = low;
        int q = middle;
        for (int i = low; i < high; i++) {
            if (q >= high || (p < middle && compare(from[p], from[q]) <= 0))
                to[i] = from[p++];
            else
                to[i] = from[q++];
        }
    }

    public void sortByColumn(int col) {
        sortByColumn(col, ascending);
    }

    public void sortByColumn(int col, boolean asc) {
        ascending = asc;
        Integer c = new Integer(col);
        sortingColumns.removeElement(c);
        sortingColumns.insertElementAt(c, 0);
        sort();
        fireTableDataChanged();
    }

    /**
     * A change of the model rebuilds the row map and sorts it again.
     */
    public void tableChanged(TableModelEvent e) {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            reallocateIndexes();
            fireTableStructureChanged();
            return;
        }
        reallocateIndexes();
        if (sortingColumns.size() > 0)
            sort();
        fireTableDataChanged();
    }
}
