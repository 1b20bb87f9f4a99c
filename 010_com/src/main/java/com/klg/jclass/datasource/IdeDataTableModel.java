package com.klg.jclass.datasource;

/**
 * Extra IDE operations. The names ending in 2 sit beside the same-stem methods addRow, commitRow,
 * deleteRow, getCell and setValueAt.
 */
public interface IdeDataTableModel extends DataTableModel {

    long addRow2(int rowIndex) throws DataModelException;

    /**
     * @param bookmark bookmark identifying the row
     */
    void commitRow2(long bookmark);

    void copyTable();

    /**
     * Deletes the row and purge it from the logicallyDeletedRows hashtable
     * (doesn't revert deleted row!)
     * 
     * @param bookmark bookmark identifying the row
     */
    void deleteRow2(long bookmark);

    /**
     * This method must be implemented by the subclass to create a Object[]
     * representing an exact copy of the row at the specified index.
     * 
     * @param rowIndex the row index of the row to be cloned
     */
    Object[] duplicateRow(int rowIndex) throws DataModelException;

    /**
     * IdeDataTable checks its IDE index map first, then falls back to the base table.
     */
    long getBookmarkFromIdeIndex(int ideIndex);

    Object getCell2(long bookmark, String columnName) throws DataModelException;

    void requeryFromIdeDataSource();

    void setValueAt2(long bookmark, String columnName, Object value) throws DataModelException;
}
