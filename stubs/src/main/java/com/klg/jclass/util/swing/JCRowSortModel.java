/*
 * Stand-in for com.klg.jclass.util.swing.JCRowSortModel of the JClass library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.swing;

/**
 * A table or tree-table model that keeps its own sort settings; a JCSortableTable over it reads
 * them and leaves the row order to the model when the data is already sorted.
 */
public interface JCRowSortModel {

    int ASCENDING = 1;
    int DESCENDING = -1;

    boolean isDataSorted();

    void setDataSorted(boolean dataSorted);

    boolean getAutoSort();

    void setAutoSort(boolean autoSort);

    int getSortColumn();

    void setSortColumn(int column);

    int getSortOrder();

    void setSortOrder(int order);

    void toggleSortOrder();

    int[] getKeyColumns(int column);

    void setKeyColumns(int column, int[] keyColumns);
}
