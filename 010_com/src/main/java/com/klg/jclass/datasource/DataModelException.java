/*
 * Wraps a failure from the data model with its context: the row bookmark, column, table and action
 * code, which DataModelEvent fills with its command. The original exception is kept for callers to
 * inspect.
 */
package com.klg.jclass.datasource;

/**
 * Encapsulates a given exception with the proper DataTableModel and bookmark.
 */

public class DataModelException extends Exception {

    static final long serialVersionUID = 3986904687356485059L;

    protected long bookmark;
    protected String columnID;
    protected DataTableModel dataTableModel;
    protected int action;
    protected Exception wrappedException;

    public DataModelException(int action, Exception e) {
        // With no row context, the bookmark is set to -1L, the column to "" and the table to null.
        this(-1L, "", null, action, e);
    }

    public DataModelException(long bookmark, String columnID, DataTableModel t, int action, Exception wrappedException) {
        // The message is the wrapped exception's toString(), so a null wrappedException throws
        // NullPointerException here.
        super(wrappedException.toString());

        this.bookmark = bookmark;
        this.columnID = columnID;
        dataTableModel = t;
        this.action = action;
        this.wrappedException = wrappedException;
    }

    public int getAction() {
        return action;
    }

    public long getBookmark() {
        return bookmark;
    }

    public String getColumnID() {
        return columnID;
    }

    public DataTableModel getDataTableModel() {
        return dataTableModel;
    }

    public Exception getWrappedException() {
        return wrappedException;
    }
}
