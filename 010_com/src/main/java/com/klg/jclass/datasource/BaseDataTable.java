package com.klg.jclass.datasource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This is the default data table implementation that is provided by JClass Datasource.  This class
 * extends the DataSourceTreeNode, implements the DataTableModel, and uses DataTableAbstractionLayer
 * to provide a generic implementation of a data table model.  Rows are kept in a StoreModel.
 *
 * @see StoreModel
 * @see DataModelListener
 * @see DataSourceTreeNode
 * @see DataTableModel
 */
public class BaseDataTable extends DataSourceTreeNode implements DataTableModel, DataTableAbstractionLayer {

    /**
     * The serialization id.
     */
    static final long serialVersionUID = 3364765541867247105L;


    /**
     * The MetaDataModel for this table.
     * @see #getMetaData
     */
    protected MetaDataModel metaData;

    /**
     * The parent row.
     * @see #getParentBookmark
     */
    protected long parentRow;

    /**
     * The Store Model for this table.
     */
    protected StoreModel store;

    /**
     * The initial (default) size of the hashtables that keep track of updated, inserted, and logically deleted rows.
     */
    protected int initialHashtableSize = 5;

    /**
     * A hashtable in which updated row bookmarks are stored.
     */
    protected Hashtable updatedRows;

    /**
     * A hashtable in which inserted row bookmarks are stored.
     */
    protected Hashtable insertedRows;

    /**
     * A table that keeps track of row indices before events.
     * @see #cancelChanges
     * @see #deleteRow
     * @see #processRowEvent
     */
    protected Hashtable rowIndexBeforeEvent;

    /**
     * An array of all row caches.
     * @see #cancelAllRowChanges
     * @see #commitThisLevel
     */
    protected Hashtable[] rowCaches;

    /**
     * A cursor into this table.  Initialized to -1, indicating "before the first row."
     * NOTE: This cursor is zero based.
     * @see #absolute
     */
    protected int cursor = -1;

    /**
     * A hashtable in which logically deleted row bookmarks are stored.
     * @see #addRow
     */
    protected Hashtable logicallyDeletedRows;

    /**
     * A hashtable for storing user-specific information.
     * @see #getUserData
     * @see #setUserData
     */
    protected Hashtable userData = null;

    /**
     * A hashtable for storing internal information about this table.
     * @serial
     * @see #getInternalData
     * @see #setInternalData
     */
    protected Hashtable internalData = null;

    /**
     * A queue of bookmarks whose row events are delayed until the transaction is committed.
     * Used when auto-commit is turned off.
     */
    protected Vector eventQueue;

    /**
     * This counter is static, so bookmarks are unique across every table in the process, not just
     * within one table. It starts at 1, leaving 0, -1 and -2 free for the special meanings used in
     * this class.
     */
    protected static long bookmark = 1;

    protected String currentColumn;

    /**
     * Common initialisation used by the public constructors.
     */
    private BaseDataTable(){
        super();
        logicallyDeletedRows = new Hashtable(initialHashtableSize);
        updatedRows = new Hashtable(initialHashtableSize);
        insertedRows = new Hashtable(initialHashtableSize);
        // The order of this array sets the order in which cancelAllRowChanges and commitThisLevel
        // visit rows: deleted rows first, then updated, then inserted.
        rowCaches = new Hashtable[]{logicallyDeletedRows, updatedRows, insertedRows};
        eventQueue = new Vector();
        rowIndexBeforeEvent = new Hashtable(initialHashtableSize);
    }

    /**
     * Construct a new table using the specified meta data, without a parent row.
     * @param metaData The MetaDataModel from which to create this table.
     */
    public BaseDataTable(MetaDataModel metaData) {
        this();
        this.metaData = metaData;
        parentRow = -1;
        createStore();
    }

    /**
     * Construct a new table using the specified meta data and parent row.
     * @param metaData The MetaDataModel from which to create this table.
     * @param parentRow The parentRow bookmark.
     */
    public BaseDataTable(MetaDataModel metaData, long parentRow) {
        this();
        this.metaData = metaData;
        this.parentRow = parentRow;
        createStore();
    }

    /**
     * Move directly to the specified row.
     * @param index The one-based row to move to.
     * @exception DataModelException Thrown when index is out of bounds.
     */
    public void absolute(int index) throws DataModelException {
        // The index is one-based while the cursor is zero-based. absolute(1) sets the cursor to 0,
        // and absolute(n) for n rows sets it to n-1.
        if (index <= 0 || index > store.getRowCount()) {
            Exception e = new Exception(LocaleBundle.string("Absolute move failed. Ordinal out of bounds. ") + index);
            throw new DataModelException(107, e);
        } else {
            cursor = index - 1;
        }
    }

    /**
     * Add a row to the end of the cache.
     * Does not go through the the event validation process.
     * @param row The row to add.
     * @return The bookmark that was generated for this row.
     * @see #addInternalRow(Object,int)
     */
    public long addInternalRow(Object row) {
        long bookmark = getNextBookmark();
        store.addRow(bookmark, row);
        return bookmark;
    }

    /**
     * Add a row to this table's row cache.
     * Does not go through the the event validation process.
     * @param row The row to add.
     * @param index The index of where to insert the row.
     * @return The bookmark that was generated for this row.
     * @see #addInternalRow(Object)
     */
    public long addInternalRow(Object row, int index) {
        long bookmark = getNextBookmark();
        store.addRow(bookmark, row, index);
        return bookmark;
    }

    /**
     * Add a new blank row to this table and mark it as inserted.
     * @param origin The listener that originated this transaction.
     * @return A bookmark that uniquely identifies this row, or -1 if the add was vetoed.
     * @exception DataModelException Thrown on errors during the add.
     * @see #cancelChanges
     * @see #insertedRows
     */
    public long addRow(DataModelListener origin) throws DataModelException {
        Object row = createNewRow();
        return addRow(origin, row);
    }

    /**
     * Add a row to this table and mark it as inserted.
     * @param origin The listener that originated this transaction.
     * @param row The row (Object array) to add to this table.
     * @return A bookmark that uniquely identifies this row, or -1 if the add was vetoed.
     * @exception DataModelException Thrown on errors during the add.
     * @see #cancelChanges
     * @see #insertedRows
     */
    public long addRow(DataModelListener origin, Object row) throws DataModelException {
        return addRow(origin, row, 2);
    }

    /**
     * Add a row to this table, with an explicit status.
     * @param origin The listener that originated this transaction.
     * @param row The row (Object array) to add to this table.
     * @param status The desired row status.
     * @return A bookmark that uniquely identifies this row, or -1 if the add was vetoed.
     * @exception DataModelException Thrown on errors during the add.
     * @see #cancelChanges
     * @see #insertedRows
     * @see #logicallyDeletedRows
     */
    public long addRow(DataModelListener origin, Object row, int status) throws DataModelException {
        return addRow(origin, row, status, -1);
    }

    /**
     * Add a row to this table, with an explicit status and a specified index at which to insert.
     * @param origin The listener that originated this transaction.
     * @param row The row (Object array) to add to this table.
     * @param status The desired row status.
     * @param index The index at which to insert the new row - if negative, add at end.
     * @return A bookmark that uniquely identifies this row, or -1 if the add was vetoed.
     * @exception DataModelException Thrown on errors during the add.
     * @see #cancelChanges
     * @see #insertedRows
     * @see #logicallyDeletedRows
     */
    public long addRow(DataModelListener origin, Object row, int status, int index) throws DataModelException {
        // The bookmark -2 marks an event that is not tied to an existing row. A veto here stops
        // the add before anything is stored.
        DataModelEvent validationEvent = new DataModelEvent(metaData.getDataModel(),
                                                            origin, this, -2L, "",
                                                            1);

        if (!fireDataModelEvent(validationEvent)) {
            return -1;
        }

        long bookmark;
        // The row must be an Object array; any other type fails here with a ClassCastException.
        Object[] newRow = (Object[])row;

        // allow the inserted row to be added at the specified index
        // if passed as parameter
        if(index < 0)
        {
            bookmark = addInternalRow(newRow);
        }
          else
        {
            bookmark = addInternalRow(newRow, index);
        }
        // Any status other than 2 or 3 adds the row to the store without recording it in a change
        // table.
        switch (status) {
            case 2:
                insertedRows.put(new Long(bookmark), newRow);
                break;
            case 3:
                logicallyDeletedRows.put(new Long(bookmark), newRow);
                break;
        }
        fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this, bookmark,
                                              "", 101));
        return bookmark;
    }

    /**
     * Move the cursor to after the last row.
     */
    public void afterLast() {
        cursor = store.getRowCount();
    }

    /**
     * Move the cursor to before the first row.
     */
    public void beforeFirst() {
        cursor = -1;
    }

    /**
     * Cancel all changes to rows, including sub-table rows, that have been
     * made since the last commit.  This routine will undo all inserts, updates
     * and deletes.  <b>Note that this routine does not requery the
     * table</b> and may not exactly match the table's state in the database.
     * @param origin The listener that originated this transaction.
     * @exception DataModelException Thrown on errors while undoing changes.
     */
    public void cancelAllRowChanges(DataModelListener origin) throws DataModelException {
        for (int i = 0; i < rowCaches.length; i++) {
            // The cache is cloned because cancelRowChanges removes entries from the same
            // hashtable; enumerating the live table while it changes would skip keys.
            Enumeration bookmarks = ((Hashtable)rowCaches[i].clone()).keys();
            while (bookmarks.hasMoreElements()) {
                cancelRowChanges(origin, ((Long)bookmarks.nextElement()).longValue());
            }
        }
        Enumeration children = children();
        while (children.hasMoreElements()) {
            ((DataTableModel)children.nextElement()).cancelAllRowChanges(origin);
        }
    }

    /**
     * Inner method used to cancel changes.
     */
    public void cancelChanges(DataModelListener origin, long bookmark) throws DataModelException {
        Long bookmarkObject;
        long tempBookmark;

        switch (getRowStatus(bookmark)) {
            case 1:
                restoreRow(bookmark);
                removeRowFromUpdatedTable(bookmark);
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this, bookmark,
                    "", 100));
                break;
            case 2:
                bookmarkObject = new Long(bookmark);
                // The index is recorded before removeInsertedRow takes the row out of the store,
                // because getRowIndex falls back to rowIndexBeforeEvent when the store returns -1.
                // Listeners handling 102 and 108 can then still find where the row was.
                rowIndexBeforeEvent.put(bookmarkObject, new Integer(store.getIndex(bookmark)));
                removeInsertedRow(bookmark);
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this, bookmark,
                        "", 102));
                fireOriginatorDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this, bookmark,
                    "", 108));
                rowIndexBeforeEvent.remove(bookmarkObject);
                break;
            case 3:
                if (!metaData.getShowDeletedRows()) {
                    // When deleted rows are hidden, the undeleted row is no longer in the store,
                    // so it is appended again at the end under a new bookmark. Listeners receive
                    // the 101 event with that new bookmark, not the old one.
                    tempBookmark = addInternalRow(logicallyDeletedRows.get(new Long(bookmark)));
                    removeRowFromLogicallyDeletedTable(bookmark);
                    fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this,
                            tempBookmark, "", 101));
                } else {
                    removeRowFromLogicallyDeletedTable(bookmark);
                    fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this, bookmark,
                            "", 100));
                }
                break;
            default:
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this, bookmark,
                    "", 100));
        }
    }

    /**
     * Cancel changes to this row after the cancellation has been validated by the listeners.
     * Updated rows are restored, inserted rows are removed and logically deleted rows are undeleted.
     * @param origin The listener that originated this transaction.
     * @param bookmark The bookmark of the row whose changes should be cancelled.
     * @exception DataModelException Thrown on errors during the cancellation process.
     */
    public void cancelRowChanges(DataModelListener origin, long bookmark) throws DataModelException {
        DataModelEvent validationEvent = new DataModelEvent(metaData.getDataModel(), origin, this,
                bookmark, "", 8);

        if (!fireDataModelEvent(validationEvent)) {
            return;
        }
        cancelChanges(origin, bookmark);
    }

    /**
     * Clear the event queue of this table and its children without firing events.
     * @see #processEventQueue
     */
    public void clearEventQueue() {
        eventQueue.removeAllElements();
        Enumeration children = children();
        while (children.hasMoreElements()) {
            ((DataTableModel)children.nextElement()).clearEventQueue();
        }
    }

    /**
     * Make a copy of the row specified.  The row must already be in the cache.
     * What gets cloned is the entire row, returned as an array of objects indexed by zero-based
     * column number.
     * @param bookmark The bookmark of the row to clone.
     * @return A clone of the specified row.
     * @exception DataModelException Thrown if there is an error obtaining the cloned row.
     * @see #getRowFromCache
     */
    public Object cloneRow(long bookmark) throws DataModelException {
        return ((Object[])getRowFromCache(bookmark)).clone();
    }

    /**
     * Returns true if the specified column of this row has been modified, false otherwise.
     * It determines whether the column has been modified by comparing the value with the value
     * of the original row kept in updatedRows.
     * @param bookmark The bookmark of the row to check for modifications.
     * @param columnName The name of the column to check for modifications.
     * @exception DataModelException Thrown if it is unable to get the value from either the row or the updated row.
     */
    public boolean columnModified(long bookmark, String columnName) throws DataModelException {
        int columnIndex = metaData.getColumnIndex(columnName);
        Object[] originalRow = (Object[])getOriginalRow(bookmark);
        // Only rows with a saved original in updatedRows can report a modified column; inserted
        // and unchanged rows always return false.
        if (originalRow == null) {
            return false;
        }
        Object currentValue = getResultData(bookmark, columnName);
        Object cachedValue = originalRow[columnIndex];
        return (hasValueChanged(currentValue, cachedValue));
    }

    /**
     * Commit all the changes in this table and children.
     * @param origin The listener that originated this transaction.
     * @exception DataModelException Thrown by an errors during the commit process.
     * @see #commitSubTree
     * @see #commitRow
     */
    public void commitAll(DataModelListener origin) throws DataModelException {
        commitThisLevel(origin);
        Enumeration children = children();
        while (children.hasMoreElements()) {
            ((DataTableModel)children.nextElement()).commitAll(origin);
        }
    }

    /**
     * Commit the changes to the specified row to the underlying datasource, after the commit
     * has been validated by the listeners.
     * @param origin The listener that originated this transaction.
     * @param bookmark The bookmark of the row to commit.
     * @return false if the commit was vetoed, otherwise true.
     * @exception DataModelException Thrown if the row cannot be committed for any reason.
     * @see #addRow
     * @see #commitSubTree
     * @see #commitAll
     * @see #processRowEvent
     */
    public boolean commitRow(DataModelListener origin, long bookmark) throws DataModelException {
        DataModelEvent validationEvent = new DataModelEvent(metaData.getDataModel(), origin, this,
                bookmark, "", 10);

        if (!fireDataModelEvent(validationEvent)) {
            return false;
        }
        // Rows with status 4 or 5 have no pending change. The commit is reported as successful
        // without saving or committing a transaction.
        if (getRowStatus(bookmark) == 4 || getRowStatus(bookmark) == 5) {
            return true;
        }
        commitRow2(origin, bookmark);
        commitTransactionAndProcessEvent(origin, bookmark);
        return true;
    }

    /**
     * Inner method used to commit a row.
     */
    private void commitRow2(DataModelListener origin, long bookmark) throws DataModelException {
        int status = getRowStatus(bookmark);

        if (status == 4) {
            return;
        }
        try {
            saveRow(bookmark);
        } catch (DataModelException e) {
            // The error event is chosen from the row's status: deleted rows report 102 and all
            // others report 100.
            status = getRowStatus(bookmark);
            if (status == 3) {
                status = 102;
            } else {
                status = 100;
            }
            throw new DataModelException(bookmark, "", this, status, e);
        }
        // store event for after commit, unless autocommitting
        if (!metaData.getAutoCommit()) {
            // With auto-commit off, the row event is queued and is fired only after
            // processEventQueue runs once the transaction has been committed. Until then the
            // bookmark stays in its change table.
            eventQueue.addElement(new Long(bookmark));
        } else {
            processRowEvent(origin, bookmark);
        }
    }

    /**
     * Commit the row specified and everything underneath it.
     * Just calls commitRow and commitAll.
     * @param origin The listener that originated this transaction.
     * @param bookmark The bookmark of the row to commit along with its sub table.
     * @see #commitRow
     * @see #commitAll
     */
    public void commitSubTree(DataModelListener origin, long bookmark) throws DataModelException {
        commitRow(origin, bookmark);
        Enumeration children = children();
        while (children.hasMoreElements()) {
            ((DataTableModel)children.nextElement()).commitAll(origin);
        }
    }

    /**
     * Inner method used to commit the contents of this data table.
     */
    private void commitThisLevel(DataModelListener origin) throws DataModelException {
        long bookmark;
        for (int i = 0; i < rowCaches.length; i++) {
            // The keys are enumerated from a clone because commitRow and processRowEvent remove
            // bookmarks from these tables during the loop.
            Enumeration bookmarks = ((Hashtable)rowCaches[i].clone()).keys();
            while (bookmarks.hasMoreElements()) {
                bookmark = ((Long)bookmarks.nextElement()).longValue();

                // If autocommitting, we do a full commitRow
                if (metaData.getAutoCommit()) {
                    commitRow(origin, bookmark);
                } else {
                    commitRow2(origin, bookmark);
                }
            }
        }
    }

    /**
     * Commits the transaction and processes the row event.
     */
    private void commitTransactionAndProcessEvent(DataModelListener origin, long bookmark) throws DataModelException {
        try {
            metaData.commitTransaction();
        } catch (DataModelException e) {
            int event = 100;
            if (getRowStatus(bookmark) == 3) {
                event = 102;
            }
            throw new DataModelException(bookmark, "", this, event, e);
        }
        processRowEvent(origin, bookmark);
    }

    /**
     * Commit the changes in this table, unless the commit policy is 3, and then let the
     * children do the same.
     * @param origin The listener that originated this transaction.
     * @see #isTableOrChildrenModified
     */
    public void conditionallyCommitYourselfAndChildren(DataModelListener origin) throws DataModelException {
        // With commit policy 3 this level is skipped, but the children are still visited and apply
        // their own policy.
        if (metaData.getCommitPolicy() != 3) {
            commitThisLevel(origin);
        }
        Enumeration children = children();

        while (children.hasMoreElements()) {
            ((DataTableModel)children.nextElement()).conditionallyCommitYourselfAndChildren(origin);
        }
    }

    /**
     * Create a blank new row - used for inserting rows.
     * The default behaviour for this method is to create an Object array of length metaData.getColumnCount().
     * It then loops through this array and sets each element to null.  The row returned by this
     * method must conform to the structure used by other methods in this interface.
     * @return A new row with nulls (or other default values) in each column.
     * @exception DataModelException Thrown on errors during the row-creation process.
     * @see #addRow
     */
    public Object createNewRow() throws DataModelException {
        int count = metaData.getColumnCount();
        Object[] newRow = new Object[count];

        for (int i = 0; i < count; i++) {
            newRow[i] = null;
        }
        return newRow;
    }

    private void createStore() {
        try {
            // If the store cannot be created the error is only printed and store stays null, so
            // any later row access fails.
            store = (StoreModel)metaData.getStoreClass().newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (DataModelException e) {
            e.printStackTrace();
        }
    }

    /**
     * Create a child table of this one, or return the existing child for the given parent row
     * and meta data.  A new table is materialized only if parentRow is not -1, and is then added
     * as a child of this table.
     * @param origin The listener that originated this transaction.
     * @param parentRow The parent row bookmark.
     * @param metaData The metaDataModel object from which to create a new child table.
     * @return The child table, or null if none could be created.
     * @exception DataModelException Thrown by errors during the creation of the table.
     * @see #getTable
     * @see #materializeTable
     */
    public DataTableModel createTable(DataModelListener origin, long parentRow, TreeNode metaData)
      throws DataModelException {
        DataTableModel newTable = getTable(parentRow, metaData);
        if (newTable != null) {
            return newTable;
        }
        // A parentRow of -1 never materializes a child, so null is returned unless a matching
        // child already exists.
        if (parentRow != -1L) {
            newTable = materializeTable(origin, parentRow, metaData);
        }
        if (newTable != null) {
            add((DataSourceTreeNode)newTable);
        }
        return newTable;
    }

    /**
     * Delete all the children of this table, and remove this table from its parent.
     * Each deletion must pass validation from all active DataModelListeners.
     * @param origin The listener that originated this transaction.
     * @exception DataModelException Thrown on errors while removing children.
     * @see #recursivelyDeleteChildren
     */
    public void deleteCacheChildren(DataModelListener origin) throws DataModelException {
        boolean success = recursivelyDeleteChildren(this, origin);
        if (success) {
            // The children are removed only if every leaf table's deletion was allowed. Removing
            // this table from its parent is validated on its own, even if the children's removal
            // was refused.
            removeAllChildren();
        }
        // The cast requires the parent, when there is one, to be a BaseDataTable.
        DefaultMutableTreeNode dt = (BaseDataTable)getParent();
        if (dt != null) {
            DataModelEvent validationEvent = new DataModelEvent(metaData.getDataModel(), origin, this,
                    -2L, "", 12);

            success = fireDataModelEvent(validationEvent);
            if (success) {
                dt.remove(this);
            }
        }
    }

    /**
     * Delete the specified row.  Any pending changes are cancelled and the row is marked as
     * logically deleted.  Inserted rows are simply removed.  Depending on the commit policy
     * the deletion is committed right away.
     * @param origin The listener that originated this transaction.
     * @param bookmark The bookmark of the row to delete.
     * @exception DataModelException The row cannot be deleted for some reason.
     */
    public void deleteRow(DataModelListener origin, long bookmark) throws DataModelException {
        DataModelEvent validationEvent = new DataModelEvent(metaData.getDataModel(), origin, this,
                bookmark, "", 5);

        if (!fireDataModelEvent(validationEvent)) {
            return;
        }

        int status = getRowStatus(bookmark);

        // Pending updates are rolled back before the row is marked deleted, so the deleted copy
        // holds the original values. Rows with status 4 skip this because they have nothing to
        // cancel.
        if (status != 4) {
            cancelChanges(origin, bookmark);
            // an inserted row is gone after cancelling its changes
            if (status == 2) {
                return;
            }
        }

        // The row is taken from the store here, so it must still be in the cache. This holds
        // because cancelChanges returned early only for inserted rows.
        logicallyDeletedRows.put(new Long(bookmark), getRowFromCache(bookmark));

        // With commit policy 1 the deletion is saved at once. If saving or the transaction commit
        // fails, the deleted mark is taken away so the row does not stay half-deleted.
        if (metaData.getCommitPolicy() == 1) {
            try {
                commitRow2(origin, bookmark);
                commitTransactionAndProcessEvent(origin, bookmark);
            } catch (DataModelException e) {
                removeRowFromLogicallyDeletedTable(bookmark);
                throw e;
            }
        } else {
            if (metaData.getShowDeletedRows()) {
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this, bookmark,
                        "", 100));
            } else {
                Long bookmarkObject = new Long(bookmark);
                // The index must be captured before removeRowFromOriginalRowTable; once the row
                // leaves the store only rowIndexBeforeEvent can report its former position to
                // listeners.
                rowIndexBeforeEvent.put(bookmarkObject, new Integer(store.getIndex(bookmark)));
                removeRowFromOriginalRowTable(bookmark);
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this,
                        bookmark, "", 102));
                fireOriginatorDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this,
                        bookmark, "", 108));
                rowIndexBeforeEvent.remove(bookmarkObject);
            }
        }
    }

    /**
     * Fire a DataModelEvent.
     * The DataModelEvent should be created before calling this method - the table
     * should not have to know how the event is put together.
     * @param event The DataModelEvent to fire to all listeners of this component.
     * @return true if no error occurred and all listeners allowed the event, otherwise false.
     * @see #fireOriginatorDataModelEvent
     */
    public boolean fireDataModelEvent(DataModelEvent event) {
        return metaData.getDataModel().fireDataModelEvent(event);
    }

    /**
     * Fire a DataModelEvent to the originating listener.
     * The DataModelEvent should be created before calling this method - the table
     * should not have to know how the event is put together.
     * @param event The DataModelEvent to fire.
     * @return always return true.
     * @see #fireDataModelEvent
     */
    public boolean fireOriginatorDataModelEvent(DataModelEvent event) {
        metaData.getDataModel().fireDataModelEvent(event, event.getOriginator());
        return true;
    }

    /**
     * Move the cursor to the first row and return if it is on a row.
     * @return Returns true if there is a first row.
     */
    public boolean first() {
        if (getRowCount() > 0 ) {
            cursor = 0;
            return true;
        }
        return false;
    }

    /**
     * Collect the parent row bookmarks of this table's ancestors into result.
     */
    public void getAncestors(Vector result) {
        DataTableModel parent = (DataTableModel)getParent();
        // The recursion stops below the tree root, so the root table's parentRow is never
        // collected. Bookmarks are added from the topmost table downward.
        if (parent != null && ((TreeNode)parent).getParent() != null) {
            parent.getAncestors(result);
        }
        if (parentRow != -1L) {
            result.addElement(new Long(parentRow));
        }
    }

    /**
     * A common method for getting an array of bookmarks from a hashtable.
     */
    private long[] getBookmarksFromTable(Hashtable table) {
        long[] bookmarks = new long[table.size()];
        int index = 0;
        Enumeration e = table.keys();

        while (e.hasMoreElements()) {
            bookmarks[index++] = ((Long)e.nextElement()).longValue();
        }
        return bookmarks;
    }

    /**
     * This method is used to obtain actual cell values (as opposed to
     * derived values return by getResultData).
     * The row must already be in the cache.
     * @param bookmark The bookmark of the row to fetch.
     * @param columnName The name of the column to fetch.
     * @return The desired cell value - can be null.
     * @exception DataModelException if any errors occur while fetching a cell.
     */
    public Object getCell(long bookmark, String columnName) throws DataModelException {
        int columnIndex = metaData.getColumnIndex(columnName);
        Object[] row = (Object[])getRowFromCache(bookmark);
        if (row != null) {
            return row[columnIndex];
        }
        return null;
    }

    /**
     * Returns the bookmark of the current row, or 0 if the table has no rows.
     * @return The bookmark of the current row.
     * @exception DataModelException Thrown when the cursor is positioned incorrectly.
     * @see #getResultData
     */
    public long getCurrentBookmark() throws DataModelException {
        // An empty table returns 0 rather than throwing. 0 is never handed out as a bookmark
        // because the counter starts at 1.
        if (store.getRowCount() < 1) {
            return 0L;
        }
        if (cursor >= store.getRowCount() || cursor < 0) {
            Exception e = new Exception(LocaleBundle.string("Error getting current bookmark. Are there any rows?"));
            throw new DataModelException(-2L, "", this,
                107, e);
        }
        return store.getBookmark(cursor);
    }

    /**
     * Get this table's current cursor position.
     * This is a logical position, which may not necessarily match the current view
     * in the component.
     * @return The current cursor position.
     * @see #getRowIndex
     */
    public int getCursor() {
        return cursor;
    }

    /**
     * Return the specified logically deleted row.
     * @param bookmark The row's bookmark.
     * @return The row (Object array) corresponding to the parameter bookmark, or null.
     */
    public Object getDeletedRow(long bookmark) {
        return logicallyDeletedRows.get(new Long(bookmark));
    }

    /**
     * Return an array of the bookmarks of all deleted rows.
     * @return A list of bookmarks corresponding to all logically deleted rows.
     * @see #logicallyDeletedRows
     */
    public long[] getDeletedRowBookmarks() {
        return getBookmarksFromTable(logicallyDeletedRows);
    }

    /**
     * Return an array of the bookmarks of all inserted rows.
     * @return A list of bookmarks corresponding to all inserted rows.
     * @see #insertedRows
     */
    public long[] getInsertedRowBookmarks() {
        return getBookmarksFromTable(insertedRows);
    }

    /**
     * Retrieve internal data about this table.
     * This is like the UserData, but is meant for internal use.
     * @see #setInternalData
     */
    public Object getInternalData(Object key) {
        if ((internalData != null) && (key != null)) {
            return internalData.get(key);
        }
        return null;
    }

    /**
     * Return the meta data of this table.
     * @return The MetaDataModel of this table.
     */
    public MetaDataModel getMetaData() {
        return metaData;
    }

    /**
     * Auto-generate a new bookmark and increment the shared bookmark counter.
     */
    protected long getNextBookmark() {
        // Post-increment returns the current value: the first call yields 1 and leaves the counter
        // at 2. This is not synchronized.
        return bookmark++;
    }

    /**
     * Get the original row from the updatedRows hashtable.
     * @param bookmark The bookmark of the original row to be fetched.
     * @return The original row, if this row exists in updatedRows, otherwise null.
     */
    public Object getOriginalRow(long bookmark) {
        return (Object[])updatedRows.get(new Long(bookmark));
    }

    /**
     * Return the bookmark of the row that spawned this table.
     * Each DataTableModel is created by a parent row - the bookmark stored here represents the row in
     * the parent table that this table resides under.
     */
    public long getParentBookmark() {
        return parentRow;
    }

    /**
     * Fetch the value of a cell, using the column model's derived value for virtual columns.
     * @param bookmark The bookmark of the desired row.
     * @param columnName The name of the column to fetch the data from.
     * @return The cell value.
     * @exception DataModelException Thrown if there is a problem during the fetch.
     * @see #getCell
     */
    public Object getResultData(long bookmark, String columnName) throws DataModelException {
        ColumnModel columnObject = metaData.getColumnObject(columnName);

        if (columnObject instanceof VirtualColumnModel) {
            return ((VirtualColumnModel)columnObject).getResultData(this, bookmark);
        }
        return getCell(bookmark, columnName);
    }

    /**
     * Return the bookmark of the root ancestor of this table.
     * Tables call up to their parent tables until one says
     * it's parent is either null or the root node.
     * @param childBookmark Returned when this table has no parent.
     * @return The root bookmark (top level) from which the child row of the table originated.
     */
    public long getRootAncestorBookmark(long childBookmark) {
        DataTableModel parent = (DataTableModel)getParent();
        if (parent == null) {
            return childBookmark;
        } else if (((TreeNode)parent).getParent() == null) {
            return parentRow;
        } else {
            return parent.getRootAncestorBookmark(childBookmark);
        }
    }

    /**
     * Refresh the cached row.
     * An inserted row is simply removed.  Otherwise pending updates are cancelled, refreshRow is called
     * and the row is removed from the updated and logically deleted tables.
     *
     * @param origin The listener that originated this transaction.
     * @param bookmark The bookmark of the row to refresh.
     * @exception DataModelException Thrown if there was an error while refreshing the row.
     * @see #cancelChanges
     * @see #insertedRows
     * @see #logicallyDeletedRows
     * @see #refreshRow
     */
    private void getRow(DataModelListener origin, long bookmark) throws DataModelException {
        if (insertedRows.containsKey(new Long(bookmark))) {
            removeInsertedRow(bookmark);
            return;
        }

        if (getRowStatus(bookmark) == 1) {
            cancelChanges(origin, bookmark);
        }

        refreshRow(bookmark);
        removeRowFromUpdatedTable(bookmark);
        removeRowFromLogicallyDeletedTable(bookmark);
    }

    /**
     * Returns the number of rows in this table.
     * @return A count of the rows that make up this dataTable.
     */
    public int getRowCount() {
        return store.getRowCount();
    }

    /**
     * Returns the row with the matching bookmark from the cache.
     * If the row doesn't exist in the cache the request fails.
     * @param bookmark The bookmark of the row to get.
     * @return The row requested.
     * @exception DataModelException Thrown if the row is not in the cache.
     * @see #cloneRow
     */
    public Object getRowFromCache(long bookmark) throws DataModelException {
        Object row = store.getRow(bookmark);
        if (row == null) {
            Exception e = new Exception(LocaleBundle.string("Internal error: bookmark not found in cache: ") + bookmark);
            throw new DataModelException(bookmark, "", this,
                107, e);
        } else {
            return row;
        }
    }

    /**
     * Returns the row identifier at the specified index.
     * @param index The index of the row to get the identifier for.
     * @return The row identifier.
     */
    public long getRowIdentifier(int index) {
        return store.getBookmark(index);
    }

    /**
     * Returns the row index of a row.
     * @param bookmark A bookmark uniquely identifying a row.
     * @return The zero-based row index, or -1 if not found.
     */
    public int getRowIndex(long bookmark) {
        // Negative bookmarks such as -1 and -2 never identify a row.
        if (bookmark < 0) {
            return -1;
        }
        int index;
        index = store.getIndex(bookmark);
        // A missing row in the store can still be resolved while its removal events are being
        // fired, through the index saved just before removal.
        if (index == -1) {
            Integer tmp = (Integer)rowIndexBeforeEvent.get(new Long(bookmark));
            if (tmp != null) {
                index = tmp.intValue();
            }
        }
        return index;
    }

    /**
     * Returns the current status of the specified row:
     * 3 logically deleted, 1 updated, 2 inserted, 4 unchanged row in the store,
     * 5 row not in the store.
     * @param bookmark The bookmark of the row whose status should be retrieved.
     * @return The row's current status.
     * @see #getOriginalRow
     */
    public int getRowStatus(long bookmark) {
        // The checks run in a fixed order, so a bookmark held in several tables reports the first
        // match. A deleted row that was also updated reports 3.
        if (logicallyDeleted(bookmark)) {
            return 3;
        } else if (updatedRows.containsKey(new Long(bookmark))) {
            return 1;
        } else if (insertedRows.containsKey(new Long(bookmark))) {
            return 2;
        } else {
            // A bookmark that appears in no change table is 4 if the store still holds it and 5
            // otherwise. Callers treat both as having nothing to commit or cancel.
            if (store.getIndex(bookmark) != -1) {
                return 4;
            } else {
                return 5;
            }
        }
    }

    /**
     * Return the child table of this one that has the given parent row bookmark and meta data.
     * @param bookmark The parent row bookmark that the child table must have.
     * @param metaData The metaData object that the child table is made from.
     * @return The matching datatable, or null, if the matching datatable isn't found.
     * @see #createTable
     * @see #materializeTable
     */
    public DataTableModel getTable(long bookmark, TreeNode metaData) {
        MetaDataModel metaDataToLookFor = (MetaDataModel)metaData;
        DataTableModel dataTable;
        Enumeration children = children();
        while (children.hasMoreElements()) {
            dataTable = (DataTableModel)children.nextElement();
            if ((dataTable.getParentBookmark() == bookmark) && (dataTable.getMetaData().equals(metaDataToLookFor))) {
                return dataTable;
            }
        }
        return null;
    }

    /**
     * Return an array of the bookmarks of all updated rows.
     * @return A list of bookmarks corresponding to all updated rows (excluding inserted and deleted).
     * @see #updatedRows
     */
    public long[] getUpdatedRowBookmarks() {
        return getBookmarksFromTable(updatedRows);
    }

    /**
     * Retrieve user data from the table.
     * @return The the relevant object or null if the userData hashtable has not been initialized, the key
     * is null or there is no value for the given key.
     */
    public Object getUserData(Object objectToLookFor) {
        if ((userData != null) && (objectToLookFor != null)) {
            return userData.get(objectToLookFor);
        }
        return null;
    }

    /**
     * Checks to see if either value is null and the other is not, or if both are non-null but unequal.
     * @return True if the values have changed, false otherwise.
     */
    public boolean hasValueChanged(Object value1, Object value2) {
        // Two nulls count as unchanged, and one null against one non-null counts as changed.
        // Otherwise equals decides.
        if (!((value1 == null && value2 == null) || (value1 != null && value2 != null && value1.equals(value2)))) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether the cursor position is after the last row in the table.
     */
    public boolean isAfterLast() {
        return cursor >= (store.getRowCount());
    }

    /**
     * Returns whether the cursor position is before the first row in the table.
     */
    public boolean isBeforeFirst() {
        return cursor == -1;
    }

    /**
     * Check if this table has been modified since the last commit/rollback.
     * Modified can mean deleted, changed or inserted, which are all logged in their respective hashtables.
     * If there are entries in any of these hashtables, then this table is considered "modified".
     * @return true if there are inserted, updated or logically deleted rows, otherwise false.
     * @see #updatedRows
     * @see #insertedRows
     * @see #isTableOrChildrenModified
     * @see #isSubTreeModified
     */
    public boolean isModified() {
        int modifiedCount = insertedRows.size() + updatedRows.size()
                                + logicallyDeletedRows.size();

        return (modifiedCount > 0);
    }

    /**
     * Determine whether or not the specified row or its sub-tables have been modified.
     * @param bookmark The bookmark of the row to check.
     * @return true if the row or any descendent row is modified, otherwise false.
     */
    public boolean isSubTreeModified(long bookmark) {
        int status = getRowStatus(bookmark);
        if (status != 4 && status != 5) {
            return true;
        }
        Enumeration children = children();
        DataTableModel child;
        while (children.hasMoreElements()) {
            child = (DataTableModel)children.nextElement();
            if ((child.getParentBookmark() == bookmark) && (child.isTableOrChildrenModified())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if this table or any of its children have been modified.
     */
    public boolean isTableOrChildrenModified() {
        boolean result = false;

        if (!isModified()) {
            Enumeration children = children();
            while (children.hasMoreElements()) {
                if (((DataTableModel)children.nextElement()).isTableOrChildrenModified()) {
                    result = true;
                    break;
                }
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Move the cursor to the last row and return if it is on a row.
     * @return Returns true if there is a last row.
     */
    public boolean last() {
        if (getRowCount() > 0 ) {
            cursor = store.getRowCount() - 1;
            return true;
        }
        return false;
    }

    /**
     * Internal method that checks the logicallyDeletedRows table for the current row.
     */
    private boolean logicallyDeleted(long bookmark) {
        // The size check avoids the key lookup when no rows are marked deleted.
        return (logicallyDeletedRows.size() > 0 && logicallyDeletedRows.containsKey(new Long(bookmark)));
    }

    /**
     * Create a new table based on the row and metaData provided.
     * @param origin The listener that originated this transaction.
     * @see #createTable
     */
    public DataTableModel materializeTable(DataModelListener origin, long parentRow, TreeNode metaData)
      throws DataModelException {
        return new BaseDataTable((MetaDataModel)metaData, parentRow);
    }

    /**
     * Moves the cursor to the row specified by the bookmark's index.
     * @param bookmark A bookmark uniquely identifying a row.
     * @exception DataModelException Thrown if the row cannot be found.
     * @see #getRowIndex
     */
    public void moveCursorToRow(long bookmark) throws DataModelException {
        int rowIndex;

        rowIndex = getRowIndex(bookmark);
        if (rowIndex == -1) {
            Exception e = new Exception(LocaleBundle.string("Move failed, bookmark not found: ") + bookmark);
            throw new DataModelException(bookmark, "", this,
                107, e);
        }
        cursor = rowIndex;
    }

    /**
     * Callback for moving to a row.
     * Sets the current table and bookmark of all ancestors, then makes this table and the given
     * bookmark current in the meta data.
     * @param bookmark Row position.
     * @exception DataModelException In case moving fails.
     */
    public void moveToRow(long bookmark) throws DataModelException {
        setAncestorPath();
        getMetaData().setCurrentDataTable(this);
        getMetaData().setCurrentBookmark(bookmark);
    }

    /**
     * Moves the cursor to the next row.
     * @return Returns true if there is a next row to move to.
     */
    public boolean next() {
        // If moving forward passes the last row, the cursor is stepped back, so next() never
        // leaves it after the last row.
        if (++cursor < store.getRowCount()) {
            return true;
        }
        cursor--;
        return false;
    }

    /**
     * Check to see if the originalRow parameter at a particular index is null.
     */
    public boolean originalCellWasNull(int index, Vector columnIndices, Object[] originalRow) {
        // columnIndices must hold Integer values; the index selects one of them, and that value
        // picks the cell in originalRow.
        return originalRow[((Integer)columnIndices.elementAt(index)).intValue()] == null ;
    }

    /**
     * Check to see if the cell can be edited, and if the update is allowed by the listeners.
     * @param origin The listener that originated this transaction.
     * @param bookmark The one and only way to uniquely describe a row in this table or hierarchical table.
     * @param columnName The name of the column that is being checked for updateability.
     * @return true if the cell can be updated, false if a listener vetoed the update.
     * @exception DataModelException Thrown if the row is deleted, the column is derived or updates are not allowed.
     */
    public boolean prepareCellUpdate(DataModelListener origin, long bookmark, String columnName)
      throws DataModelException {
        if (logicallyDeleted(bookmark)) {
            Exception e = new Exception(LocaleBundle.string("Deleted rows cannot be modified."));
            throw new DataModelException(bookmark, columnName, this, 4, e);
        }
        ColumnModel columnObject = metaData.getColumnObject(columnName);
        // Virtual columns and unknown columns both fall through to the derived-column error below.
        if (columnObject != null && !(columnObject instanceof VirtualColumnModel)) {
            if (!metaData.isUpdateAllowedOnColumn(columnName) || columnObject.isReadOnly()) {
                Exception e = new Exception(LocaleBundle.string("Cell cannot be updated: permissions disallow it or its table name cannot be determined.") + ": " + columnName);
                throw new DataModelException(bookmark, columnName, this, 4, e);
            }
            DataModelEvent event = new DataModelEvent(metaData.getDataModel(), origin, this, bookmark, columnName,
                4);

            if (!fireDataModelEvent(event)) {
                return false;
            }
            return true;
        }
        Exception e = new Exception(LocaleBundle.string("This is a derived column.  It cannot be modified."));
        throw new DataModelException(bookmark, columnName, this, 4, e);
    }

    /**
     * Moves the cursor to the previous row.
     * @return Returns true if there is a row to move to.
     */
    public boolean previous() {
        // If moving back goes past the first row, the cursor is restored, so previous() never
        // leaves it at -1.
        if (--cursor > -1) {
            return true;
        }
        cursor++;
        return false;
    }

    /**
     * Process all events in the eventQueue.
     * This method processes the row event of every queued bookmark, then ensures that all children of this
     * table process their event queues.
     * @see #processRowEvent
     */
    public void processEventQueue(DataModelListener origin) throws DataModelException {
        Enumeration bookmarks = eventQueue.elements();
        long bookmark;
        while (bookmarks.hasMoreElements()) {
            bookmark = ((Long)bookmarks.nextElement()).longValue();
            processRowEvent(origin, bookmark);
        }
        eventQueue.removeAllElements();
        Enumeration children = children();
        while (children.hasMoreElements()) {
            ((DataTableModel)children.nextElement()).processEventQueue(origin);
        }
    }

    /**
     * Inner method used to process a row's event.
     */
    private void processRowEvent(DataModelListener origin, long bookmark) throws DataModelException {
        long tempBookmark;
        Long bookmarkObject;

        switch (getRowStatus(bookmark)) {
            case 1:
                removeRowFromUpdatedTable(bookmark);
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this, bookmark,
                        "", 100));
                break;
            case 3:
                bookmarkObject = new Long(bookmark);
                rowIndexBeforeEvent.put(bookmarkObject, new Integer(store.getIndex(bookmark)));
                removeRowFromLogicallyDeletedTable(bookmark);
                // The row is removed from the store only after its index is saved in
                // rowIndexBeforeEvent, so getRowIndex can still answer listeners handling the 102
                // and 108 events; the entry is dropped once they have been fired.
                removeRowFromOriginalRowTable(bookmark);
                if (((Integer)rowIndexBeforeEvent.get(bookmarkObject)).intValue() != -1) {
                    fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this, bookmark,
                            "", 102));
                    fireOriginatorDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this,
                            bookmark, "", 108));
                }
                rowIndexBeforeEvent.remove(bookmarkObject);
                break;
            case 2:
                removeRowFromInsertedTable(bookmark);
                fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this, bookmark,
                        "", 100));
                break;
        }
    }

    /**
     * Recursively ask permission to delete all children of the table given.
     * The table itself is not modified.  A validation event is fired for every leaf table;
     * if one or more of the listeners does not allow it, the return value is false - otherwise, it is true.
     * @param table The table whose children should be checked.
     * @param origin The listener that originated this transaction.
     * @return True if all deletions were allowed, otherwise false.
     * @exception DataModelException Thrown on error.
     * @see #deleteCacheChildren
     */
    protected boolean recursivelyDeleteChildren(BaseDataTable table, DataModelListener origin) throws DataModelException {
        BaseDataTable dataTable;
        if (table == null) {
            return true;
        }
        Enumeration children = table.children();
        while (children.hasMoreElements()) {
            dataTable = (BaseDataTable)children.nextElement();
            // Only leaf tables are validated. Tables that have children are approved through their
            // descendants alone.
            if (dataTable.getChildCount() > 0) {
                if (!recursivelyDeleteChildren(dataTable, origin)) {
                    return false;
                }
            } else {
                DataModelEvent validationEvent = new DataModelEvent(metaData.getDataModel(), origin, dataTable,
                        -2L, "", 12);

                if (fireDataModelEvent(validationEvent) == false) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Update the row specified by the bookmark to reflect the current value in the data source.
     * This implementation does nothing; subclasses provide the actual refresh.
     * @param bookmark The row's bookmark
     * @exception DataModelException Thrown by subclasses on errors.
     * @see #requeryRow
     */
    public void refreshRow(long bookmark) throws DataModelException {
        // NoOp
    }

    /**
     * Walks forward or backward from the current row as far as requested.
     * @param rows The number of rows to move the cursor (positive is forward, negative is backward, 0 is same).
     * @exception DataModelException Thrown when the requested position exceeds the cursor extents.
     */
    public void relative(int rows) throws DataModelException {
        int position = cursor + rows;
        // The cursor may land one step outside the rows on either side. With 3 rows, positions -1
        // through 3 are accepted, which are before-first and after-last.
        if ((position < store.getRowCount() + 1) && (position > -2)) {
            cursor = position;
        } else {
            Exception e = new Exception(LocaleBundle.string("Relative move failed. Index out of bounds. ") + position);
            throw new DataModelException(107, e);
        }
    }

    /**
     * Inner method for removing an inserted row from the table.
     */
    private void removeInsertedRow(long bookmark) {
        removeRowFromInsertedTable(bookmark);
        removeRowFromOriginalRowTable(bookmark);
    }

    /**
     * Remove a row from the table of inserted rows.
     * @see #insertedRows
     */
    public void removeRowFromInsertedTable(long bookmark) {
        Long bookmarkLong = new Long(bookmark);

        if (insertedRows.containsKey(bookmarkLong)) {
            insertedRows.remove(bookmarkLong);
        }
    }

    /**
     * Remove a row from the table of logically deleted rows.
     * @see #logicallyDeletedRows
     */
    protected void removeRowFromLogicallyDeletedTable(long bookmark) {
        if (logicallyDeleted(bookmark)) {
            logicallyDeletedRows.remove(new Long(bookmark));
        }
    }

    /**
     * Remove the row from the store.
     */
    protected void removeRowFromOriginalRowTable(long bookmark) {
        store.removeRow(bookmark);
    }

    /**
     * Remove a row from the table of updated rows.
     * @see #updatedRows
     */
    public void removeRowFromUpdatedTable(long bookmark) {
        Long bookmarkLong = new Long(bookmark);
        if (updatedRows.containsKey(bookmarkLong)) {
            updatedRows.remove(bookmarkLong);
        }
    }

    /**
     * Requery this table's level.
     * @return the table that is a result of this operation - or this table if it is still valid
     * @exception DataModelException Thrown on errors during the requery.
     * @see #requeryTable
     */
    public DataTableModel requeryLevel() throws DataModelException {
        return this;
    }

    /**
     * Requery the specified row and fire the right event.
     * All listeners have permission to cancel this requery.  Does not update children.
     * @param origin The listener that originated this transaction.
     * @param bookmark The bookmark of the row to requery.
     * @exception DataModelException Thrown on requery errors.
     */
    public void requeryRow(DataModelListener origin, long bookmark) throws DataModelException {
        DataModelEvent validationEvent = new DataModelEvent(metaData.getDataModel(), origin, this, bookmark,
                "", 3);
        if (!fireDataModelEvent(validationEvent)) {
            return;
        }
        int status = getRowStatus(bookmark);
        Long bookmarkObject = new Long(bookmark);
        // The index is stored before getRow, which may remove an inserted row from the store, so
        // listeners of the following events can still resolve its position. The status is read
        // first for the same reason: after getRow an inserted row would report 5.
        rowIndexBeforeEvent.put(bookmarkObject, new Integer(store.getIndex(bookmark)));
        getRow(origin, bookmark);

        if (status == 2) {
            fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this,
                    bookmark, "", 102));
            fireOriginatorDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this,
                    bookmark, "", 108));
        } else {
            fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this, bookmark,
                    "", 100));
        }
        rowIndexBeforeEvent.remove(bookmarkObject);
    }

    /**
     * Requeries the specified row and destroys all children DataTableModels.
     * @param origin The listener that originated this transaction.
     * @param bookmark The bookmark of the row to requery.
     * @exception DataModelException Thown by errors in requery process.
     * @see #requeryRow
     */
    public void requeryRowAndDetails(DataModelListener origin, long bookmark) throws DataModelException {
        DataModelEvent validationEvent = new DataModelEvent(metaData.getDataModel(), origin, this, bookmark,
                "", 3);
        if (!fireDataModelEvent(validationEvent)) {
            return;
        }
        requeryRow(origin, bookmark);
        // The children are discarded because they were created for rows that may no longer match
        // after the requery.
        removeAllChildren();
        metaData.getDataModel().clearCurrentPath(metaData);
        fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this, bookmark,
                "", 109));
    }

    /**
     * Requery this table.
     * This method fires a requery validation event that may be rejected by the listeners.
     * All uncommitted row changes are cancelled and all children are removed.
     * @param origin The listener that originated this transaction.
     * @exception DataModelException Thrown on errors during the requery process.
     * @see #requeryRow
     * @see #requeryRowAndDetails
     */
    public void requeryTable(DataModelListener origin) throws DataModelException {
        DataModelEvent validationEvent = new DataModelEvent(metaData.getDataModel(), origin, this,
            getParentBookmark(), "", 3);
        if (!fireDataModelEvent(validationEvent)) {
            return;
        }
        cancelAllRowChanges(origin);
        removeAllChildren();
        metaData.getDataModel().clearCurrentPath(metaData);

        // Reset the cursor position to the first row
        cursor = 0;
        fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), origin, this, getParentBookmark(),
            "", 110));
    }

    /**
     * Restore the contents of this row to the original row, effectively cancelling any changes.
     * If the row has an original row in updatedRows, every modified column is set back to its
     * original value.
     * @param bookmark The bookmark of the row to restore.
     */
    public void restoreRow(long bookmark) {
        Object[] originalRow = (Object[])getOriginalRow(bookmark);
        if (originalRow == null) {
            return;
        }
        for (int i = 0; i < originalRow.length; i++) {
            try {
                String columnName = metaData.getColumnIdentifier(i);
                // Only changed columns are written back. A failure on one column is swallowed so
                // that the remaining columns are still restored.
                if (columnModified(bookmark, columnName)) {
                    setValueAt(bookmark, columnName, originalRow[i]);
                }
            } catch (DataModelException e) {
            }
        }
    }

    /**
     * Save the row to the underlying data source.
     * This implementation does nothing; subclasses provide the actual save.
     * @param bookmark The bookmark of the row to save.
     * @exception DataModelException Thrown by subclasses on errors during the save.
     * @see #commitRow
     */
    public void saveRow(long bookmark) throws DataModelException {
        // tobe implemented by subclasses
    }

    /**
     * Make the ancestors of this table and their rows current in their meta data.
     */
    private void setAncestorPath() {
        BaseDataTable parent = (BaseDataTable)getParent();
        if (parent == null) {
            return;
        }
        // The parent chain is set from the top downward, so each level has a current table and
        // bookmark before its child's are set.
        parent.setAncestorPath();
        MetaDataModel meta = parent.getMetaData();
        meta.setCurrentDataTable(parent);
        meta.setCurrentBookmark(getParentBookmark());
    }

    /**
     * Set internal data about this table.
     * This method adds an entry to the internalData hashtable, or removes it if the value is null.
     * This is like the UserData, but is meant for internal use.
     * @see #getInternalData
     */
    public void setInternalData(Object name, Object internalDataToBeSet) {
        if (name == null) {
            return;
        } else if (internalData == null) {
            internalData = new Hashtable(initialHashtableSize);
        }
        if (internalDataToBeSet == null) {
            internalData.remove(name);
        } else {
            internalData.put(name, internalDataToBeSet);
        }
    }

    /**
     * Mark the row as dirty by storing a copy of it in the updatedRows hashtable, keyed by its bookmark.
     * The caller must call this method <b>before</b> modifying values in the specified row.
     * Nothing happens if the row is already updated or inserted.
     * @param bookmark The row's bookmark to be marked.
     * @see #updatedRows
     * @see #insertedRows
     */
    public void setRowDirty(long bookmark) {
        //check to see if row has already been marked as dirty
        if (insertedRows.containsKey(new Long(bookmark))) {
            // Inserted rows have no original to restore, and an already updated row keeps its
            // first snapshot, so repeated edits can still be cancelled back to the state before
            // the first one.
            return;
        }
        if (updatedRows.containsKey(new Long(bookmark))) {
            return;
        }
        try {
            // The copy is shallow, an array clone, so mutable cell objects are shared with the
            // live row.
            updatedRows.put(new Long(bookmark), cloneRow(bookmark));
        } catch (DataModelException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Store user data in the table, or remove it if the value is null.
     * It allocates a hashtable to store this information on first use.
     * @param name A unique identifying name.  This key to retrieve the data.
     * @param userDataToBeSet The object that needs to be stored.
     */
    public void setUserData(Object name, Object userDataToBeSet) {
        if (name == null) {
            return;
        } else if (userData == null) {
            userData = new Hashtable(initialHashtableSize);
        }
        if (userDataToBeSet == null) {
            userData.remove(name);
        } else {
            userData.put(name, userDataToBeSet);
        }
    }

    /**
     * Set the value of a cell in the cached row.
     * @param bookmark The bookmark of the row to modify.
     * @param columnName column identifier to be modified
     * @param newValue The new value.
     * @exception DataModelException When the row is not in the cache or the column cannot be found.
     * @see #getRowFromCache
     */
    public void setValueAt(long bookmark, String columnName, Object newValue) throws DataModelException {
        Object[] row = (Object[])getRowFromCache(bookmark);
        int columnIndex = metaData.getColumnIndex(columnName);
        row[columnIndex] = newValue;
    }

    /**
     * Attempt to match this table with ancestors.
     * <p>
     * This table may or may not be an ancestor.  It returns true as soon as this table is found in the pedigree
     * of the parameter table or false if it is never found.
     * @param table The table to start searching for this table in.
     * @return true if the supplied table is descended from this one, otherwise false.
     */
    public boolean tableIsAncestor(DataTableModel table) {
        TreeNode root = (TreeNode)table;

        while (root != null) {
            if (root == this) {
                return true;
            }
            root = root.getParent();
        }
        return false;
    }

    /**
     * Update this cell value in the local cache.
     * Nothing happens if the value has not changed or the update is vetoed.
     * @param origin The listener that originated this transaction.
     * @param bookmark The row's bookmark to be updated.
     * @param columnName The name of the column to be updated with the new value.
     * @param newValue The new value that will be substituted into the specified column.
     * @exception DataModelException Thrown by errors during prepareCellUpdate().
     * @see #setValueAt
     * @see #prepareCellUpdate
     */
    public void updateCell(DataModelListener origin, long bookmark, String columnName, Object newValue)
      throws DataModelException {
        boolean cellIsChanged;
        // The comparison uses getResultData, so a virtual column compares against its derived
        // value. prepareCellUpdate then rejects writes to such columns.
        Object oldValue = getResultData(bookmark, columnName);
        cellIsChanged = hasValueChanged(newValue, oldValue);

        if (!cellIsChanged) {
            return;
        }
        if (!prepareCellUpdate(origin, bookmark, columnName)) {
            return;
        }

        // The original copy must be taken before setValueAt changes the cached row, or restoreRow
        // and columnModified would see the new value.
        setRowDirty(bookmark);

        setValueAt(bookmark, columnName, newValue);
        DataModelEvent event = new DataModelEvent(metaData.getDataModel(), origin, this, bookmark, columnName,
                100);

        fireDataModelEvent(event);
    }
}
