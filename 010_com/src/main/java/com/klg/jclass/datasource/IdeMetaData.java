package com.klg.jclass.datasource;

import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This abstract class defines what is required to make a meta data object work
 * in the IDE environment. This class provides basic implementation needed for
 * working properly.
 */
public abstract class IdeMetaData extends BaseMetaData implements IdeMetaDataModel {

    static final long serialVersionUID = 7967981952927611609L;

    /**
     * Both statics are shared by every IdeMetaData. navigated overwrites them with the model's
     * position before each move, even when no move follows.
     */
    public static long globalBookmarkBeforeLastMove = DataTableModel.ROOT_BOOKMARK;

    public static DataTableModel globalDataTableBeforeLastMove = null;

    /**
     * @param theDataModel the data model this meta data belongs to
     */
    public IdeMetaData(DataModel theDataModel) {

        super(theDataModel);

    }

    /**
     * Refreshes the data sets of all descendant meta data objects.
     */
    public void cleanChildDataSets() throws DataModelException {

        // Walks the children only; this node's own data set is not refreshed.
        IdeMetaData tempMetaData;
        Enumeration e = children();
        while(e.hasMoreElements()){
            tempMetaData = (IdeMetaData)e.nextElement();
            cleanChildDataSets(tempMetaData);
        }
    }

    /**
     * @param metaData the meta data whose data set and descendants are refreshed
     */
    protected void cleanChildDataSets(IdeMetaData metaData) throws DataModelException {

        // Depth first, with each node refreshed before its children. A throw stops the walk and
        // leaves later siblings unrefreshed.
        metaData.refreshDataSet();
        IdeMetaData tempMetaData;
        Enumeration e = metaData.children();
        while(e.hasMoreElements()){
            tempMetaData = (IdeMetaData)e.nextElement();
            cleanChildDataSets(tempMetaData);
        }
    }

    /**
     * Checks for differing from/to values, which means the row has actually
     * changed, and copies the changed values into the table.
     * 
     * @param source the table holding the row
     * @param bookmark bookmark identifying the row
     */
    public void handleIDEUpdateCellRequest(IdeDataTableModel source, long bookmark) {

        try{

            int counter = 0;
            String updatedColumn = null;
            Object fromCell, toCell;
            // First pass: finds the first column where getCell2 and getResultData differ.
            for(counter = 0; counter < getColumnCount(); counter++){
                String columnName = getColumnIdentifier(counter);
                fromCell = source.getCell2(bookmark, columnName);
                toCell = source.getResultData(bookmark, getColumnIdentifier(counter));
                // A null and a non-null value count as different; two nulls count as equal.
                if(fromCell == null && toCell != null || toCell == null && fromCell != null || (fromCell != null && toCell != null && !fromCell.equals(toCell))){
                    updatedColumn = columnName;
                    break;
                }
            }
            // If no column differs, the last column is used so that prepareCellUpdate still gets a
            // column name.
            if(updatedColumn == null){
                updatedColumn = getColumnIdentifier(getColumnCount() - 1);
            }

            // On false, nothing is marked dirty and events were never turned off.
            if(!((BaseDataTable)source).prepareCellUpdate((DataModelListener)source, bookmark, updatedColumn)){
                return;
            }

            // Mark the row dirty so that a commit is attempted.
            ((BaseDataTable)source).setRowDirty(bookmark);
        }
        catch (Exception ex){
            // Returns before events are switched off, so the off/on pair below stays balanced.
            System.out.println(ex.toString());
            return;
        }

        // turn off data model events until after the update has occured.
        turnOffDataModelEvents();

        Object oldValue = null;
        Object newValue = null;
        try{
            for(int counter = 0; counter < getColumnCount(); counter++){
                String columnName = getColumnIdentifier(counter);
                oldValue = source.getCell2(bookmark, columnName);
                newValue = source.getResultData(bookmark, getColumnIdentifier(counter));
                if(oldValue == null && newValue != null || newValue == null && oldValue != null || (oldValue != null && newValue != null) && !oldValue.equals(newValue)){
                    // The table receives the getCell2 value for each differing column.
                    source.setValueAt2(bookmark, columnName, oldValue);
                }
            }
        }
        catch (Exception ex){
            System.out.println(ex.toString());
            try{
                // This fires while events are still off. The same event is fired again below once
                // they are back on.
                DataModelEvent ideEditCellAfter = new DataModelEvent(getDataModel(), (DataModelListener)source, source, bookmark, "", 100);
                getDataModel().fireDataModelEvent(ideEditCellAfter);
            }
            catch (DataModelException ex1){
            }
        }

        // Re-enabled whether or not the copy loop failed.
        turnOnDataModelEvents();

        try{
            DataModelEvent ideEditCellAfter = new DataModelEvent(getDataModel(), (DataModelListener)source, source, bookmark, "", 100);
            getDataModel().fireDataModelEvent(ideEditCellAfter);
        }
        catch (DataModelException ex){
        }
    }

    /**
     * Returns true if this method handled the move. For the default
     * implementation, returns true if the dataModel only contains one datatable
     * from the source, after requerying all. Otherwise, it does nothing and
     * returns false.
     * @return true if this metaData successfully handles the move.
     */
    protected boolean handledAsSingleLevelBindingMove() throws Exception {

        try{
            TreeNode root = (TreeNode)getDataModel().getMetaDataTree().getRoot();
            // No child meta data under the root means there is only one level.
            if(root.getChildCount() == 0){
                // only one layer of data, so requery all
                turnOffDataModelEvents();
                // A fresh DataModelAdapter is the source. If requeryAll throws, the catch turns
                // events back on and false is returned.
                getDataModel().requeryAll(new DataModelAdapter());
                turnOnDataModelEvents();
                return true;
            }
        }
        catch (Exception ex){
            turnOnDataModelEvents();
        }
        return false;
    }

    /**
     * This method is called when the user selects a new row in a multi-level
     * datasource. It should tell the datasource to position its internal cursor
     * to the selected row and update its own metadata object and child tables.
     * 
     * @param rowIndex the index of the selected row.
     */
    public void navigated(int rowIndex) {

        // Moves made while this class has events off are ignored here.
        if(!getDataModel().getEventsEnabled()){
            return;
        }

        // Saved before anything else, even when the method later returns without moving.
        IdeMetaData.globalBookmarkBeforeLastMove = getDataModel().getCurrentGlobalBookmark();
        IdeMetaData.globalDataTableBeforeLastMove = getDataModel().getCurrentGlobalTable();

        try{

            MetaDataModel parentMetaData = (MetaDataModel)getParent();
            DataTableModel parentTable = null;
            DataTableModel currentTable = null;

            // A meta data with no parent uses the root of the data table tree. Otherwise the table
            // is looked up under the parent's current row.
            if(parentMetaData == null){
                currentTable = (DataTableModel)getDataModel().getDataTableTree().getRoot();
            }
            else{
                parentTable = parentMetaData.getCurrentDataTable();
                if(parentTable != null){
                    currentTable = parentTable.getTable(parentMetaData.getCurrentBookmark(), this);
                }
            }
            if(currentTable == null){
                return;
            }

            // Converts the selected index to that row's bookmark.
            long bookmark = currentTable.getRowIdentifier(rowIndex);

            setCurrentBookmark(bookmark);
            setCurrentDataTable(currentTable);

            // Only move the data model when it is not already on this row,
            // so moveToRow is not called twice.
            boolean dataModelIsNotAndShouldBeInSync = false;
            // Moves only when the model or this meta data is on another row, so moveToRow is not
            // repeated for the same row.
            if(currentTable.getMetaData().getDataModel().getCurrentGlobalBookmark() != bookmark
                || getCurrentBookmark() != bookmark){
                    dataModelIsNotAndShouldBeInSync = true;
            }
            if(dataModelIsNotAndShouldBeInSync){
                // changing rows .. firing moveToRow
                getDataModel().moveToRow((DataModelListener)currentTable, currentTable, bookmark, false);
            }
        }
        catch (Exception ex){
            // Failures are printed, and the saved "before" position stays as recorded.
            System.out.println("navigated: " + ex.toString());
        }
    }

    /**
     * Subclasses must implement this method to reset the client side data sets.
     * This method is called when refreshing child data sets to make sure that
     * the client side data is in sync with the server side data.
     */
    public abstract void refreshDataSet() throws DataModelException;

    /**
     * @param theSource the source the requery originated from
     * @param dataTable the table whose current row and children are requeried
     */
    public void requeryCurrentRowAndBelow(DataModelListener theSource, DataTableModel dataTable) {

        try{
            if(dataTable == null){
                return;
            }
            long parentBookmark = dataTable.getParentBookmark();
            MetaDataModel parent = (MetaDataModel)dataTable.getMetaData().getParent();

            // 109 is used for a child table and 103 when the table's meta data has no parent.
            int EVENT_TYPE = 109;

            DataTableModel parentTable = null;
            if(parent == null){
                parentTable = dataTable;
                EVENT_TYPE = 103;
            }
            else{
                parentTable = getDataModel().getCurrentDataTable(theSource, parent);
            }

            if(parentTable != null){
                if(EVENT_TYPE == 103){
                    // root table: reload everything from the IDE data source
                    ((IdeDataTableModel)parentTable).requeryFromIdeDataSource();
                    getDataModel().clearCurrentPath(this);
                    // After a root requery, no row is current.
                    setCurrentBookmark(DataTableModel.ROOT_BOOKMARK);
                }
                else{
                    ((MutableTreeNode)dataTable).setParent(null);
                    getDataModel().clearCurrentPath(parent);
                    parentTable.deleteCacheChildren(theSource);
                }
            }
            // notify listeners so that they can act on the requery
            DataModelEvent event = new DataModelEvent(getDataModel(), theSource, parentTable, parentBookmark, "", EVENT_TYPE);
            // Fired even when parentTable is null, with a null table in the event.
            getDataModel().fireDataModelEvent(event);
        }
        catch (Exception ex){
            System.out.println(ex.toString());
        }
    }

    /**
     * Sets the commit policy for this data model. Only COMMIT_LEAVING_RECORD
     * is accepted; any other policy throws a DataModelException.
     *
     * @param theCommitPolicy the commit policy is set for this data model.
     */
    public void setCommitPolicy(int theCommitPolicy) throws DataModelException {

        // Any other value is rejected before the base class stores it, so the previous policy
        // stays in place.
        if(theCommitPolicy != 1){
            Exception ex = new Exception(LocaleBundle.string("Only COMMIT_LEAVING_RECORD is currently supported in ide environments"));
            throw new DataModelException(107, ex);
        }
        super.setCommitPolicy(theCommitPolicy);
    }

    /**
     * Switches events off for the whole DataModel, not only this meta data.
     */
    public void turnOffDataModelEvents() {
        getDataModel().enableDataModelEvents(false);
    }

    /**
     * Turns events back on for the whole DataModel, including changes made by others while they
     * were off.
     */
    public void turnOnDataModelEvents() {
        getDataModel().enableDataModelEvents(true);
    }

}
