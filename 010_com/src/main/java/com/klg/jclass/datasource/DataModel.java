package com.klg.jclass.datasource;

import javax.swing.tree.TreeModel;

/**
 * A DataModel is used to encapsulate a complex data result so that application developers do not need to work directly with JDBC.
 * DataModels are for use as a single data object, but consist of DataTableModels which can be read or write.
 * The DataModel has functionality to manage all of the underlying DataTableModels as a single unit, for example requerying the entire result or saving all local changes.
 * @see com.klg.jclass.datasource.DataModelListener
 * @see com.klg.jclass.datasource.BindingModel
 */

public interface DataModel {

    /**
     * Add a DataModelListener to this model.
     * @param listener The DataModelListener to add to this model.
     */
    public void addDataModelListener(DataModelListener listener);

    /**
     * Cancels all changes since the last update. This is equivalent to
     * doing a cancelRowChanges on every row that has been modified locally.
     * @param originator The object initiating this action.
     * @exception com.klg.jclass.datasource.DataModelException when a database error occurs
     */
    public void cancelAll(DataModelListener originator) throws DataModelException;

    /**
     * Clears the current bookmark for the given meta data.
     * @param meta  The meta data from which the current path is to be cleared.
     */
    public void clearCurrentPath(MetaDataModel meta);

    /**
     * Clears the internal cached data associated to the specified DataTableModelTreeNode.
     * @param node The node to clear.
     */
    public void clearDataTableTreeInternalData(Object node);

    /**
     * Clears the user data associated to the specified DataTableModelTreeNode.
     */
    public void clearDataTableTreeUserData(Object node);

    /**
     * Sets whether events are processed or not.
     * When events are disabled a beginEvents and endEvents event are sent, instead
     * of sending every other event.
     * @param enabled Indicates whether to enable events.
     */
    public void enableDataModelEvents(boolean enabled);

    /**
     * Sends a DataModelEvent to the listeners registered with this object and with the given event.
     * The current values for column, row, and command are set inside of the event.
     * @param dataEvent The DataModelEvent.
     * @return <code>true</code> if the event was fired, or <code>false</code> if it was not; this will generally be false when a DataModelListener cancels the command
     */
    public boolean fireDataModelEvent(DataModelEvent dataEvent);

    /**
     * Sends a DataModelEvent to the listeners on behalf of the given originator.
     * @param dataEvent    The DataModelEvent.
     * @param originator   The object initiating the event.
     * @return  <code>true</code> if the event was fired, or <code>false</code> if it was not; this will generally be false when a DataModelListener cancels the command
     */
    public boolean fireDataModelEvent(DataModelEvent dataEvent, DataModelListener originator);

    /**
     * Returns the current data item for a column in a MetaData at the current bookmark.
     * @param originator   The object initiating this action.
     * @param meta         The meta data holding the target data table model.
     * @param columnName   The target data column name.
     * @return             The data item at this current position in the MetaDataModel.
     * @exception          com.klg.jclass.datasource.DataModelException on database error.
     * @see                #getCurrentDataTable
     */
    public Object getCurrentDataItem(DataModelListener originator, MetaDataModel meta, String columnName) throws DataModelException;

    /**
     * Returns the table of the current data for a given meta data.
     * @param originator   The object initiating this action.
     * @param meta         Which MetaDataModel to pull the current data from.
     * @return             The current DataTableModel.
     * @exception          com.klg.jclass.datasource.DataModelException on database error.
     * @see                #getCurrentGlobalTable
     */
    public DataTableModel getCurrentDataTable(DataModelListener originator, MetaDataModel meta) throws DataModelException;

    /**
     * Returns the long value of a particular row in the global DataTableModel.
     * @return   A long value representing a bookmark. This long value is used to identify the corresponding row in the DataTableModel.
     * @see      DataTableModel#getRowIdentifier
     * @see      #getCurrentGlobalTable
     */
    public long getCurrentGlobalBookmark();

    /**
     * Returns the current table (level) in the database tree.
     * @return The current table.
     * @see        #getCurrentGlobalBookmark
     */
    public DataTableModel getCurrentGlobalTable();

    /**
     * Gets the data table model tree
     */
    public TreeModel getDataTableTree();

    /**
     * Get the state of event firing.
     * @return <code>true</code> if events are enabled, else <code>false</code>
     */
    public boolean getEventsEnabled();

    /**
     * Gets the current list of DataModelListeners.
     */
    public Object getListeners();

    /**
     * Returns the MetaDataModel that matches the 'named' passed in.
     * @param named The name of the MetaDataModel that you are looking for.
     * @see MetaDataModel
     */
    public MetaDataModel getMetaData(String named);

    /**
     * Gets the meta data model tree
     */
    public TreeModel getMetaDataTree();

    /**
     * Gets the name of the current model.
     */
    public String getModelName();

    /**
     * Returns the current 'modified' status of the data.
     * @return <code>true</code> if data has been modified, else <code>false</code>
     */
    public boolean isModified();

    /**
     * Moves to the row in the given DataTableModel. Fires the afterMoveToCurrentRow or
     * beforeMoveToCurrentRow event. Updates the current global bookmark and the current global table.
     * @param originator   The originating object.
     * @param dt           The DataTableModel in place where the operation will occur.
     * @param id           The identifier for the row for which to search.
     * @param fireEvent    Whether or not to fire an event.
     * @return             <code>true</code> if successful search, else <code>false</code>
     * @exception          com.klg.jclass.datasource.DataModelException on database error
     */
    public boolean moveToRow(DataModelListener originator, DataTableModel dt, long id, boolean fireEvent) throws DataModelException;

    /**
     * Moves to the row in the given DataTableModel. Fires the afterMoveToCurrentRow or
     * beforeMoveToCurrentRow event. Updates the current global bookmark and the current global table.
     * @param originator   The originating object.
     * @param dt           The DataTableModel in place where the operation will occur.
     * @param id           The identifier for the row for which to search.
     * @return             <code>true</code> if successful search, else <code>false</code>
     * @exception          com.klg.jclass.datasource.DataModelException on database error
     */
    public boolean moveToRow(DataModelListener originator, DataTableModel dt, long id) throws DataModelException;

    /**
     * Remove a DataModelListener from this model.
     * @param listener The DataModelListener to remove from this model.
     */
    public void removeDataModelListener(DataModelListener listener);

    /**
     * Requeries the entire database tree. All changes to the database tree since the
     * last update are lost.
     * @param originator   The object that called requeryAll().
     */
    public void requeryAll(DataModelListener originator) throws DataModelException;

    /**
     * Sets the name of the current model.
     * @param name The desired name of the data model.
     */
    public void setModelName(String name);

    /**
     * Updates all of the changes made to all rows that have
     * been modified locally.
     * @param originator The object initiating this action.
     */
    public void updateAll(DataModelListener originator) throws DataModelException;
}
