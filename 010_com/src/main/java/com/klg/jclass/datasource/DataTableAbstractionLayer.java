/*
 * Lists the row-level operations a table backend provides, each row named by a long bookmark. They
 * read and write cells, and create, clone, save, refresh and restore rows. They also build child
 * tables and requery a level.
 */
package com.klg.jclass.datasource;

import javax.swing.tree.TreeNode;

public interface DataTableAbstractionLayer {

    public Object cloneRow(long aBookmark) throws DataModelException;

    public Object createNewRow() throws Exception;

    public Object getCell(long aBookmark, String columnName) throws Exception;

    public DataTableModel materializeTable(DataModelListener theSource, long aBookmark, TreeNode theParent) throws DataModelException;

    public void refreshRow(long aBookmark) throws Exception;

    public DataTableModel requeryLevel() throws Exception;

    public void restoreRow(long aBookmark);

    public void saveRow(long aBookmark) throws Exception;

    public void setValueAt(long aBookmark, String aColumnName, Object aValue) throws Exception;  
}
