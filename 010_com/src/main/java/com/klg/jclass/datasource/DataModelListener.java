package com.klg.jclass.datasource;

/**
 * This listener is used by the DataModelEvent when a request is made to the DataModel.
 * <p>
 * Example:
 * <pre>
 * DataModelListener m = new DataModelAdapter() {
 *   public void beforeDeleteRow(DataModelEvent e) {
 *     // Display dialog requesting user confirmation
 *   }
 * };
 * dataModel.addDataModelListener(m);
 * </pre>
 * @see com.klg.jclass.datasource.DataModel
 * @see com.klg.jclass.datasource.DataModelEvent
 */

public interface DataModelListener extends ReadOnlyBindingListener {

    /**
     * This method gets called when a user has cancelled all updates
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeCancelAll(DataModelEvent dataEvent);

    /**
     * This method gets called from within the DataModel when a user has cancelled a row changes
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeCancelRowChanges(DataModelEvent dataEvent);

    /**
     * This method gets called when a user has committed all changes.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeCommitAll(DataModelEvent dataEvent);

    /**
     * This method gets called before a conditional commit.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeCommitConditional(DataModelEvent dataEvent);

    /**
     * This method gets called when the DataModel indicates that changes made to a row are being committed.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeCommitRow(DataModelEvent dataEvent);

    /**
     * This method gets called when the DataModel indicates that a row is being deleted.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeDeleteRow(DataModelEvent dataEvent);

    /**
     * This method gets called when the DataModel indicates that a table is about to be deleted.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeDeleteTable(DataModelEvent dataEvent);

    /**
     * This method gets called when the DataModel indicates that a row is about to be edited.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeEditCell(DataModelEvent dataEvent);

    /**
     * This method gets called when the DataModel indicates that a row is about to be inserted.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeInsertRow(DataModelEvent dataEvent);

    /**
     * This method gets called before the current row is moved.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeMoveToCurrentRow(DataModelEvent dataEvent);

    /**
     * This method gets called when the DataModel indicates that it is about to be requeried.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeRequery(DataModelEvent dataEvent);

    /**
     * This method gets called when the DataModel indicates that it is about to be reset.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeReset(DataModelEvent dataEvent);

    /**
     * This method gets called when navigation occurs.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void originatorNavigateRow(DataModelEvent dataEvent);

}
