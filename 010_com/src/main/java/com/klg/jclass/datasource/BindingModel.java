/*
 * Declares the editing operations on a bound level of data: adding, changing, deleting, committing
 * and cancelling rows, plus requerying, on top of the read-only members it inherits. Each method
 * that changes data or position takes the DataModelListener originator acting on it, the same role
 * a DataModelEvent records. Each row operation comes in a current-row form and a form that takes
 * an explicit row index.
 */
package com.klg.jclass.datasource;

public interface BindingModel extends com.klg.jclass.datasource.ReadOnlyBindingModel {

    public void addRow(DataModelListener originator) throws DataModelException ;

    public void cancelAll(DataModelListener originator) throws DataModelException ;

    public void cancelCurrentRowChanges(DataModelListener originator) throws DataModelException ;

    public void cancelRowChanges(DataModelListener originator, int row) throws DataModelException ;

    public void commitAll(DataModelListener originator) throws DataModelException ;

    public void commitCurrentRow(DataModelListener originator) throws DataModelException ;

    public void commitRow(DataModelListener originator, int row) throws DataModelException ;

    public void deleteCurrentRow(DataModelListener originator) throws DataModelException ;

    public void deleteRow(DataModelListener originator, int row) throws DataModelException ;

    /**
     * Removes the span of rows from startRow to endRow as one call, rather than one deleteRow call
     * per row.
     */
    public void deleteRows(DataModelListener originator, int startRow, int endRow) throws DataModelException;

    public int getCurrentRowStatus() throws DataModelException ;

    public int getRowStatus(int row) throws DataModelException ;

    /**
     * Overloaded so a column can be checked either by its index or by its name.
     */
    public boolean isColumnEditable(int dataColumn) ;

    public boolean isColumnEditable(String dataColumn) ;

    public boolean isCurrentRowModified() throws DataModelException ;

    public boolean isRowModified(int row) throws DataModelException ;

    /**
     * Takes the DataModelEvent for the delete, so the new position can be chosen from that event's
     * table and bookmark.
     */
    public void moveToBestRowAfterDelete(DataModelListener originator, DataModelEvent dataEvent) throws DataModelException;

    public void requeryLevel(DataModelListener originator) throws DataModelException ;

    public void setCell(DataModelListener originator, int row, int dataColumn, Object cellData) throws DataModelException;

    public void setCurrentCell(DataModelListener originator, String dataColumn, Object cellData) throws DataModelException;

}
