package com.klg.jclass.datasource;

import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Cursor-style table in a tree of tables. getRowIdentifier and getRowIndex convert between a row
 * index and its bookmark.
 */
public interface DataTableModel {

    /**
     * The values getRowStatus can return.
     */
    public static final int UPDATED = 1; // previous status = updated
    public static final int INSERTED = 2; // previous status = new
    public static final int DELETED = 3; // previous status = deleted
    public static final int COMMITTED = 4; // previous status = unmodified
    public static final int NONEXISTENT = 5; // previous status = N/A

    /**
     * Bookmark of the root level. IdeDataTable.commitRow2 ignores it, getBookmarkFromIdeIndex
     * treats a mapped ROOT_BOOKMARK as no entry, and IdeMetaData resets its current bookmark to it
     * after a root requery.
     */
    public static final long ROOT_BOOKMARK = -1;
    /**
     * getCursor returns this in the "before first" position. It shares the value -1 with
     * ROW_NOT_FOUND, so compare against the constant that belongs to the method called.
     */
    public static final int CURSOR_BEFORE_FIRST = -1;
    /**
     * getRowIndex returns this when no row has the bookmark.
     */
    public static final int ROW_NOT_FOUND = -1;

    /**
     * Moves the cursor by row index, unlike moveToRow and moveCursorToRow, which take a bookmark.
     */
    public void absolute(int index) throws DataModelException;

    /**
     * The addRow overloads differ only in how much placement data they take: row data, an anchor
     * row index, and a position relative to that row.
     */
    public long addRow(DataModelListener source) throws DataModelException;

    /**
     * The rowData object is expected to be key-value pairs of column
     * names and their new values.
     *@param source       the source where the insert originated.
     *@param rowData      the column names and their values of the new row.
     */
    public long addRow(DataModelListener source, Object rowData) throws DataModelException;

    /**
     * Add a row to the table
     * @param source the source where the insert originated.
     * @param rowData the column names and their values of the new row.
     * @param onWhichRow specify which specific row you add this row after.
     */
    public long addRow(DataModelListener source, Object rowData, int onWhichRow) throws DataModelException;

    /**
     * Add a row to the table
     * @param source the source where the insert originated.
     * @param rowData the column names and their values of the new row.
     * @param onWhichRow the row the new row is placed relative to.
     * @param position where the new row is placed relative to onWhichRow.
     */
    public long addRow(DataModelListener source, Object rowData, int onWhichRow, int position) throws DataModelException;

    /**
     * Move cursor to "after last" , if one exists
     */
    public void afterLast();

    /**
     *  Move cursor to "before first" , if one exits
     */
    public void beforeFirst();

    /**
     * Cancels all row changes for all the rows
     */
    public void cancelAllRowChanges(DataModelListener source) throws DataModelException;

    /**
     * Cancel changes made on a row (or rows if table is branch).
     * @param source the source where the restore originated.
     * @param bookmark bookmark identifying the row.
     */
    public void cancelRowChanges(DataModelListener source, long bookmark) throws DataModelException;

    /**
     * Pairs with processEventQueue, which takes the listener the processing is done for.
     */
    public void clearEventQueue();

    /**
     * Commits all changed rows in the table
     * @param source the source where the commit originated.
     */
    public void commitAll(DataModelListener source) throws DataModelException;

    /**
     * Commit the changes to the specified row to the datasource
     * @param source the source where the commit originated.
     * @param bookmark bookmark identifying the row.
     */
    public boolean commitRow(DataModelListener source, long bookmark) throws DataModelException;

    /**
     * Commit all changes below specified row in the table.
     * @param bookmark bookmark representing the root of the subtree to be commited.
     */
    public void commitSubTree(DataModelListener source, long bookmark) throws DataModelException;

    /**
     * @param source The source where this call originated
     */
    public void conditionallyCommitYourselfAndChildren(DataModelListener source)
    throws DataModelException;

    /**
     * Declares only DataModelException, while DataTableAbstractionLayer.createNewRow throws plain
     * Exception. An implementation that calls the latter must catch and wrap its checked
     * exceptions.
     */
    public Object createNewRow() throws DataModelException;

    /**
     * @param bookmark identifies the parent row.
     * @return a DataTableModel representing the row within this parent.
     */
    public DataTableModel createTable(DataModelListener source, long bookmark, TreeNode parent) throws DataModelException;

    /**
     * delete all child table within the whole tree
     */
    public void deleteCacheChildren(DataModelListener source)
    throws DataModelException;

    /**
     * IdeDataTableModel adds deleteRow2, which purges the row from the tracking tables instead.
     */
    public void deleteRow(DataModelListener source, long bookmark) throws DataModelException;

    /**
     * first, last, next and previous declare no checked exception, unlike absolute and relative,
     * so callers need not catch DataModelException for them.
     */
    public boolean first();

    /**
     * Returns the vector of parents, if root then the vector is an empty vector
     * <P>
     *
     * @param ancestors a vector of ancestors, actual values will be added to this
     * vector.
     */
    public void getAncestors(Vector ancestors);

    /**
     * Signals failure through DataModelException rather than a sentinel bookmark.
     */
    public long getCurrentBookmark() throws DataModelException;

    /**
     * Return the cursor position, which represents the current row in the
     * result set.
     * @return the position of the cursor, if it is beforeFirst, it will return
     * DataTableModel.CURSOR_BEFORE_FIRST
     */
    public int getCursor();

    /**
     * @return An array bookmarks
     */
    public long[] getDeletedRowBookmarks();

    /**
     * return row identifiers for all inserted rows.
     *
     * @return An array bookmarks
     */
    public long[] getInsertedRowBookmarks();

    /**
     * Return object specified in the table, specified by the aKey parameter.
     * @param aKey the key used to set the new internal data, use setInternalData to set
     *                      the data.
     * @return the object related to the specified key.
     */
    public Object getInternalData(Object aKey);

    /**
     * IdeDataTable and IdeMetaData reach the owning DataModel through
     * getMetaData().getDataModel().
     */
    public MetaDataModel getMetaData();

    /**
     * IdeMetaData.requeryCurrentRowAndBelow sends this bookmark in the event it fires after a
     * requery.
     */
    public long getParentBookmark();

    /**
     * IdeMetaData compares this value with IdeDataTableModel.getCell2, column by column, to find
     * which column changed.
     */
    public Object getResultData(long aBookmark, String aColumnName) throws DataModelException;

    /**
     * Traverse the ancestor tree until we reach a root ancestor.  if the input is not a child
     * ( ie: the returned parent is null), then the result is the input bookmark.
     * @return the bookmark of the root ancestor.
     */
    public long getRootAncestorBookmark(long bookmark);

    /**
     * @return the number of rows contained in this table
     */
    public int getRowCount();

    /**
     * Return the bookmark (row id) of the specified row index.
     * @param index the index of the row
     * @return the row identifier (i.e. bookmark).
     */
    public long getRowIdentifier(int index);

    /**
     * Return the current row index (position)
     * @param bookmark identifying the row.
     * @return the index of the row with the given bookmark, returns
     * ROW_NOT_FOUND when the row cannot be found.
     */
    public int getRowIndex(long bookmark);

    /**
     * Return the modified status of the specified row, can be one of the
     * following value:
     * UPDATED, INSERTED, DELETED, COMMITTED, NONEXISTENT.
     * @param aBookmark the current row identifier(bookmark).
     * @return status of the current row.
     */
    public int getRowStatus(long aBookmark);

    /**
     * @param bookmark identifies the parent row.
     * @return a DataTableModel representing the row within this parent.
     */
    public DataTableModel getTable(long bookmark, TreeNode parent);

    /**
     * @return An array bookmarks
     */
    public long[] getUpdatedRowBookmarks();

    /**
     * Return object specified in the table, specified by the aKey parameter.
     * @param aKey the key used to set the new user data, use setUserData to set
     *                      the data.
     * @return the object related to the specified aKey.
     */
    public Object getUserData(Object aKey);

    /**
     * @return true if cursor is in "after last" position
     */
    public boolean isAfterLast();

    /**
     *@return true if cursor is in "before first" position
     */
    public boolean isBeforeFirst();

    /**
     * This method returns true if the table has been modified,
     * i.e. rows marked as deleted, updated, or inserted.
     */
    public boolean isModified();

    /**
     * Returns true if the current table's children has been modified,
     * i.e. either a row has been deleted, updated, or inserted.
     */
    public boolean isSubTreeModified(long bookmark);

    /**
     * Recursively check whether a table is modified.  Only childless tables should
     * return false on the isModified() method.
     */
    public boolean isTableOrChildrenModified();

    public boolean last();

    /**
     * This method is called by the DataModel whenever the user selects a new row in a
     * multi-level datasource like IDE.  It should tell the datasource to position
     * its internal cursor to the selected row and update its own metadata object
     * and child tables.
     * @param bookmark the rowIdentifier representing the selected row. 
     */
    public void moveCursorToRow(long bookmark) throws DataModelException;

    /**
     * Takes a bookmark, as moveCursorToRow does. Index-based moves go through absolute or
     * relative.
     */
    public void moveToRow(long bookmark) throws DataModelException;

    public boolean next();

    /**
     * Move cursor backward one row.
     * @return true if the cursor is on a valid row, false if it is off the result set.
     */
    public boolean previous();

    /**
     * Counterpart of clearEventQueue.
     */
    public void processEventQueue(DataModelListener source) throws DataModelException;

    /**
     * moves the cursor relative to cursor's current position.
     * For example
     * <P>
     *     relative(4); would set moves the cursor four rows ahead.
     *   <P>
     *     relative(-2); would move cursor two rows behind.
     * @param rows      the number of rows the cursor is moved to
     */
    public void relative(int rows) throws DataModelException;

    /**
     * @return the DataTable that is expanded.
     */
    public DataTableModel requeryLevel() throws DataModelException;

    /**
     * Requery the current row in this table (independent of other rows within the table).
     * Does NOT update child tables.
     * @param source the source where the requery takes place.
     * @param bookmark bookmark identifying the row.
     */
    public void requeryRow(DataModelListener source, long bookmark) throws DataModelException;

    /**
     * Requery the current row in this table, and populate its children (if the table
     * is a branch).
     * @param source the source where the requery takes place.
     * @param bookmark bookmark identifying the row.
     */
    public void requeryRowAndDetails(DataModelListener source, long bookmark) throws DataModelException;

    /**
     * Whole-table counterpart of requeryRow and requeryRowAndDetails.
     */
    public void requeryTable(DataModelListener source) throws DataModelException;

    /**
     * Add, change, or remove the internal data that is store with the table.  This is data
     * is not visible to the user, but tables can access it.  Any object can be retrieved
     * at a later time with the getInternalData() method.
     * @param aKey the key used to identify the new internal data object.  If the value is null
     *                         then the data object will be removed from the internal data list.
     * @param aValue the value is associated with the specified key.
     */
    public void setInternalData(Object aKey, Object aValue);

    /**
     * Add, change, or remove the user data that is stored within the table.  This data
     * is not visible to the user, but table can access it.  Any object can be retrieved
     * at a later time with the getUserData() method.
     * @param aKey the key used to identify the new user data object.  If the key is null
     *                         then the data object will be removed from the user data list.
     * @param aValue the value is associated with the specified key.
     */
    public void setUserData(Object aKey, Object aValue);

    /**
     * This method compares the requested table to any of the tables ancestor.
     * @return true if requested table is indeed an ancestor to the callee.
     */
    public boolean tableIsAncestor(DataTableModel table);

    /**
     * Update cell data for the specific row.
     * @param bookmark bookmark identifying the row to be modified.
     * @param columnName the column where the new value is saved.
     * @param newValue the new value for the column
     */
    public void updateCell(DataModelListener source, long bookmark, String columnName, Object newValue) throws DataModelException;
}
