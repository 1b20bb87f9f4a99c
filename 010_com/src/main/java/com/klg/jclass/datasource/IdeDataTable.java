package com.klg.jclass.datasource;

import java.util.Hashtable;

/**
 * IDE Data table contains the bulk of the functionality needed for the IDE data
 * source. It keeps track of its own row order map and overrides methods from
 * the base class for providing needed functionality.
 */
public abstract class IdeDataTable extends BaseDataTable implements IdeDataTableModel, DataModelListener {

    static final long serialVersionUID = -7437669651971881789L;

    /**
     * Public, and overwritten by every addRow2 call with the bookmark of the row just added.
     */
    public long bookmarkOfLastRowAdded;

    /**
     * Keys are Integer IDE row indexes and values are Long bookmarks. commitRow2, deleteRow2 and
     * requeryFromIdeDataSource clear all of it, so entries live only until the next of those
     * calls.
     */
    protected Hashtable ideRowIndexToBookmarkMap = new Hashtable(); // Map containing bookmark/ide
                                                                    // row index.
    /**
     * Constructs an IdeDataTable for the given meta data.
     */
    public IdeDataTable(MetaDataModel anIdeMetaData) {

        super(anIdeMetaData);
    }

    /**
     * Constructs an IdeDataTable for the given meta data and parent bookmark.
     */
    public IdeDataTable(MetaDataModel anIdeMetaData, long theParent) {

        super(anIdeMetaData, theParent);
    }

    /**
     * @param rowIndex the row index of the row to be duplicated
     */
    public long addRow2(int rowIndex) throws DataModelException {

        // If duplicateRow throws, nothing has been added or recorded yet.
        Object[] newRow = duplicateRow(rowIndex);

        bookmarkOfLastRowAdded = addInternalRow(newRow);

        // The key is the source row's index. After addRow2(3), getBookmarkFromIdeIndex(3)
        // therefore returns the copy's bookmark until the map is cleared.
        ideRowIndexToBookmarkMap.put(new Integer(rowIndex), new Long(bookmarkOfLastRowAdded));
        // Registers the copy in insertedRows, which commitRow2 and deleteRow2 later clear.
        insertedRows.put(new Long(bookmarkOfLastRowAdded), newRow);
        DataModelEvent event = new DataModelEvent(
            metaData.getDataModel(),
            this,
            this,
            bookmarkOfLastRowAdded,
            "",
            101);
        fireDataModelEvent(event);
        // Runs after the event, making the new row the data model's current row.
        getMetaData().getDataModel().moveToRow(this, this, bookmarkOfLastRowAdded, true);

        return bookmarkOfLastRowAdded;
    }

    /**
     * The DataModelListener callbacks from here to beforeReset do nothing; subclasses override the
     * ones they need.
     */
    public void afterChangeOfRowData(DataModelEvent de) {
    }

    public void afterDeleteRow(DataModelEvent de) {
    }

    public void afterInsertRow(DataModelEvent de) {
    }

    public void afterMoveToCurrentRow(DataModelEvent de) {
    }

    public void afterRequeryRowAndDetails(DataModelEvent de) {
    }

    public void afterRequeryTable(DataModelEvent de) {
    }

    public void afterReset(DataModelEvent de) {
    }

    public void beforeCancelAll(DataModelEvent de) {
    }

    public void beforeCancelRowChanges(DataModelEvent de) {
    }

    public void beforeCommitAll(DataModelEvent de) {
    }

    public void beforeCommitConditional(DataModelEvent de) {
    }

    public void beforeCommitRow(DataModelEvent de) {
    }

    public void beforeDeleteRow(DataModelEvent de) {
    }

    public void beforeDeleteTable(DataModelEvent de) {
    }

    public void beforeEditCell(DataModelEvent de) {
    }

    public void beforeInsertRow(DataModelEvent de) {
    }

    public void beforeMoveToCurrentRow(DataModelEvent de) {
    }

    public void beforeRequery(DataModelEvent de) {
    }

    public void beforeReset(DataModelEvent de) {
    }

    /**
     * Provides an opportunity to perform tasks before the source handles the
     * datamodel events.
     */
    public void beginEvents(DataModelEvent de) {
    }

    /**
     * Removes the row from the change tracking tables and clears the IDE row map.
     * @param bookmark bookmark identifying the row
     */
    public void commitRow2(long bookmark) {

        // The root bookmark is not a row, so nothing is cleared and no event is fired.
        if(bookmark == DataTableModel.ROOT_BOOKMARK)
            return;

        Long myBookmark = new Long(bookmark);

        removeRowFromUpdatedTable(bookmark);
        removeRowFromLogicallyDeletedTable(bookmark);
        removeRowFromInsertedTable(bookmark);

        // The whole index map is dropped, not just this row's entry, so later lookups fall back to
        // the base table until addRow2 fills it again.
        ideRowIndexToBookmarkMap.clear();
        // A failing event is swallowed. The row has already been removed from the tracking tables,
        // so that removal stands either way.
        try{
            DataModelEvent commitRowEvent = new DataModelEvent(metaData.getDataModel(), this, this, bookmark, "", 100);
            fireDataModelEvent(commitRowEvent);
        }
        catch (DataModelException e){
            // do nothing with the exception
        }

    }

    /**
     * Must be implemented by the subclass to re-copy the data from the IDE
     * datasource to BaseDataTable.
     */
    public abstract void copyTable();

    /**
     * Deletes the row and purge it from the logicallyDeletedRows hashtable
     * (doesn't revert deleted row!)
     * 
     * @param bookmark bookmark identifying the row
     */
    public void deleteRow2(long bookmark) {

        Long myBookmark = new Long(bookmark);

        // Unlike commitRow2, this also drops the original row copy and has no ROOT_BOOKMARK guard.
        removeRowFromOriginalRowTable(bookmark);
        removeRowFromLogicallyDeletedTable(bookmark);
        removeRowFromInsertedTable(bookmark);
        removeRowFromUpdatedTable(bookmark);

        ideRowIndexToBookmarkMap.clear();
        try{
            DataModelEvent deleteRowEvent = new DataModelEvent(metaData.getDataModel(), this, this, bookmark, "", 102);
            fireDataModelEvent(deleteRowEvent);
        }
        catch (DataModelException e){
            // do nothing with the exception
        }
    }

    /**
     * This method must be implemented by the subclass to create a Object[]
     * representing an exact copy of the row at the specified index.
     * 
     * @param rowIndex the row index of the row to be cloned
     */
    public abstract Object[] duplicateRow(int rowIndex) throws DataModelException;

    /**
     * Provides an opportunity to perform tasks before the events are fired to
     * the destination. For example, a source may have fired multiple events,
     * but instead of handling each one separately, it may want to do some post
     * processing after all the events from the source have been fired to the
     * destination.
     */
    public void endEvents(DataModelEvent de) {
    }

    /**
     * Returns the bookmark of the given row.
     * @param ideIndex The row index of the row that exists in the IDE data
     *            source
     * @return The long representing this row's bookmark.
     */
    public long getBookmarkFromIdeIndex(int ideIndex) {

        // The map is consulted only when it has entries. An entry holding ROOT_BOOKMARK counts as
        // missing.
        if(ideRowIndexToBookmarkMap.size() > 0){
            Integer ideIndexInteger = new Integer(ideIndex);
            Long mapBookmark = (Long)ideRowIndexToBookmarkMap.get(ideIndexInteger);
            if(mapBookmark != null && !mapBookmark.equals(new Long(DataTableModel.ROOT_BOOKMARK))){
                return mapBookmark.longValue();
            }
        }
        // Fallback: the base table's bookmark for the same index.
        return super.getRowIdentifier(ideIndex);

    }

    /**
     * @param bookmark bookmark identifying the row
     * @param columnName the column to read
     */
    public abstract Object getCell2(long bookmark, String columnName) throws DataModelException;

    /**
     * @param de the database model event
     */
    public void initialize(DataModelEvent de) {
    }
    
    public void originatorNavigateRow(DataModelEvent de) {} 

    /**
     * @param bookmark bookmark of the row to remove from the IDE row map
     */
    public void removeRowFromIdeMap(long bookmark) {

        Long myBookmark = new Long(bookmark);
        // Hashtable.contains searches values, not keys, so this looks up the bookmark.
        // values().remove then removes only one entry with that value.
        if(ideRowIndexToBookmarkMap.contains(myBookmark)){
            ideRowIndexToBookmarkMap.values().remove(myBookmark);
        }
    }

    /**
     * Clears the tables, including the IDE row map, and copies the data
     * from the IDE data source into the BaseDataTable by calling copyTable.
     * Exceptions from copyTable are printed and otherwise ignored.
     */
    public void requeryFromIdeDataSource() {

        // Everything is cleared before copyTable. If copyTable throws, the table stays empty and
        // the error is only printed.
        store.clear();
        logicallyDeletedRows.clear();
        updatedRows.clear();
        insertedRows.clear();
        ideRowIndexToBookmarkMap.clear();
        try{
            copyTable();
        }
        catch (Exception e){
            System.out.println(e.toString());
        }

    }

    /**
     * Requeries the row, drops the cached child tables and refreshes the
     * child data sets.
     * 
     * @param source the source where the requery takes place
     * @param fromServerBookmark bookmark identifying the row
     */
    public void requeryRowAndDetails(DataModelListener source, long fromServerBookmark) throws DataModelException {

        // When fireDataModelEvent returns false, the method returns before the row is touched.
        if(!fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), source, this, fromServerBookmark, "", 3))){
            return;
        }
        requeryRow(source, fromServerBookmark);
        // drop the cached child tables so they are rebuilt
        removeAllChildren();

        // Clears the current path before the child data sets are refreshed.
        metaData.getDataModel().clearCurrentPath(metaData);

        try{
            ((IdeMetaData)getMetaData()).cleanChildDataSets();
        }
        catch (Exception ex){
            // Children are already removed at this point. The bookmark is carried in the
            // exception, and the closing event is not fired.
            throw new DataModelException(fromServerBookmark, "", this, 109, ex);
        }

        fireDataModelEvent(new DataModelEvent(metaData.getDataModel(), source, this, fromServerBookmark, "", 109));
    }

    /**
     * Sets the value through the base class implementation.
     * 
     * @param bookmark bookmark identifying the row
     * @param columnName the column to set
     * @param value the new value
     */
    public void setValueAt2(long bookmark, String columnName, Object value) throws DataModelException {

        // super bypasses any setValueAt override in a subclass and calls BaseDataTable's version
        // directly.
        super.setValueAt(bookmark, columnName, value);
    }       

}
