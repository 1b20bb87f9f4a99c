package com.klg.jclass.datasource;

import java.io.Serializable;

/**
 * The DataModelAdapter class is a no-op implementation of the DataModelListener interface.
 * It is provided as a convenience and allows the user to subclass this class and override
 * only the methods of interest.
 * @see com.klg.jclass.datasource.DataModelListener
 */

public class DataModelAdapter implements DataModelListener, Serializable {

    /**
     * The serialVersionUID.
     */
    static final long serialVersionUID = 3954480812108626L;

    /**
     * Adapter constructor.
     */
    public DataModelAdapter() {
    }

    /**
     * This method gets called when data is changed.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void afterChangeOfRowData(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called when data is deleted from the current table.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void afterDeleteRow(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called when data is inserted in the current table.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void afterInsertRow(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called when the current row has been moved.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void afterMoveToCurrentRow(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called after the row and its details has been requeried.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void afterRequeryRowAndDetails(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called after the table has been requeried.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void afterRequeryTable(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called after a call to reset().
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void afterReset(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called before a call to cancelAll.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeCancelAll(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called before a call to cancelRowChanges.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeCancelRowChanges(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called before updateAll.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeCommitAll(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called before a conditional commit.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeCommitConditional(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called before a call to commitRow.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeCommitRow(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called before a call to deleteRow.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeDeleteRow(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called before a table is deleted.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeDeleteTable(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called before a call to setCell.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeEditCell(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called before a call to addRow.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeInsertRow(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called before the current row is moved.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeMoveToCurrentRow(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called before a call to requery.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeRequery(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called before a call to reset.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beforeReset(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called before a setEventsEnabled(true).
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void beginEvents(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called after setEventsEnabled(true).
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void endEvents(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called for initialize.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void initialize(DataModelEvent dataEvent) {
    }

    /**
     * This method gets called when navigation occurs.
     * @param dataEvent The DataModelEvent generated for this method.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public void originatorNavigateRow(DataModelEvent dataEvent) {
    }
}
