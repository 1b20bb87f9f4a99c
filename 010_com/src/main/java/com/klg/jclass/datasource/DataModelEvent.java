package com.klg.jclass.datasource;

import java.util.EventObject;
import java.util.Vector;

/**
 * Instances of this class are passed to all DataModelListeners after certain events such as calls to updateAll,
 * requeryAll, cancelAll, etc. Various events allow for information to be passed concerning:
 * <ul>
 * <li>the originator of the request.</li>
 * <li>the name of the column causing the change.</li>
 * <li>the row number.</li>
 * </ul>
 * @see     com.klg.jclass.datasource.DataModelListener
 * @see     com.klg.jclass.datasource.DataModel
 */
public class DataModelEvent extends EventObject {

    /**
     * The serialVersionUID.
     */
    static final long serialVersionUID = -1946917255406654889L;

    // Any events < 100 can be cancelled by the user's DataModelListener
    // Any events > = 100 cannot be cancelled by the user

    /**
     * Triggered before a new row is added to the data model.
     */
    public final static int BEFORE_INSERT_ROW = 1;
    /**
     * Commands below 100 can be cancelled through cancelProposedAction. isCancelable relies on
     * this numbering, so new cancelable commands must stay below 100.
     */
    public final static int BEFORE_RESET = 2;
    public final static int BEFORE_REQUERY = 3;
    public final static int BEFORE_EDIT_CELL = 4;
    public final static int BEFORE_DELETE_ROW = 5;
    public final static int BEFORE_COMMIT_ALL = 6;
    public final static int BEFORE_CANCEL_ALL = 7;
    public final static int BEFORE_CANCEL_ROW_CHANGES = 8;
    public final static int BEFORE_COMMIT_CONDITIONAL = 9;
    public final static int BEFORE_COMMIT_ROW = 10;

    /**
     * Triggered before the current row changes.
     */
    public final static int BEFORE_MOVE_TO_CURRENT_ROW = 11;
    /**
     * This is the last cancelable command.
     */
    public final static int BEFORE_DELETE_TABLE = 12;

    // These non-cancelable events start at 100

    /**
     * Triggered after the data in a row has changed.
     */
    public final static int AFTER_CHANGE_OF_ROW_DATA = 100;

    /**
     * Triggered after a new row has been inserted into the data model.
     */
    public final static int AFTER_INSERT_ROW = 101;

    /**
     * Triggered after a row has been deleted from the data model.
     */
    public final static int AFTER_DELETE_ROW = 102;
    /**
     * Commands from 100 upward report actions that have already happened and cannot be cancelled.
     */
    public final static int AFTER_RESET = 103;
    public final static int BEGIN_EVENTS = 104;
    public final static int END_EVENTS = 105;

    /**
     * Triggered after the current row has changed.
     */
    public final static int AFTER_MOVE_TO_CURRENT_ROW = 106;

    /**
     * The data model is initialized.
     */
    public final static int INITIALIZE = 107;
    public final static int ORIGINATOR_NAVIGATE_ROW = 108;

    /**
     * The current row's data has been requeried.
     */
    public final static int AFTER_REQUERY_ROW_AND_DETAILS = 109;
    public final static int AFTER_REQUERY_TABLE = 110;

    /**
     * Used when the event's triggering action does not apply to a particular row.
     */
    public final static int NOT_APPLICABLE = -2;

    /**
     * The row index of the current row.
     */
    protected int rowIndex;
    protected int command;
    protected long bookmark;
    protected String column;
    /**
     * Filled lazily by getAncestorBookmarks and reused by later calls.
     */
    protected Vector ancestors = new Vector();
    protected boolean cancelled = false;
    protected DataTableModel table;
    protected DataModelListener originator;

    public DataModelEvent(Object source, DataModelListener originator, DataTableModel table, long bookmark, String column,
                          int command)
            throws DataModelException {
        super(source);

        // A null originator is rejected, so getOriginator never returns null.
        if (originator == null) {
            Exception e = new Exception(LocaleBundle.string("NullOriginator"));
            throw new DataModelException(bookmark, column, table, command, e);
        }

        this.table = table;
        this.originator = originator;

        this.column = column;
        this.command = command;
        this.bookmark = bookmark;

        // The row index is computed once, at construction. Later changes to the table do not
        // update it.
        if (table != null) {
            this.rowIndex = table.getRowIndex(bookmark);
        }
        else {
            this.rowIndex = NOT_APPLICABLE;
        }
    }

    /**
     * Cancel the action, if this event is cancelable. This is equivalent to setting the
     * <i>cancelled</i> value to true.
     * @see #getCancelled
     */
    public void cancelProposedAction() {
        // For commands of 100 or above this does nothing, and getCancelled stays false.
        if (isCancelable()) {
            cancelled = true;
        }
    }

    /**
     * Returns a Vector containing all of the bookmarks up through the ancestor tree.
     * @see com.klg.jclass.datasource.DataModelEvent
     */
    public Vector getAncestorBookmarks() {

        // Return the cached ancestors if already computed
        if (ancestors.size() > 0) {
            // An empty result is not treated as cached, so a table with no ancestors and no
            // bookmark is recomputed on every call.
            return ancestors;
        }

        // Ancestor bookmarks come first and this event's own bookmark is appended last. Without a
        // table the Vector stays empty.
        if (getTable() != null && getTable() instanceof DataTableModel) {
            getTable().getAncestors(ancestors);
            ancestors.addElement(new Long(getBookmark()));
        }

        return ancestors;
    }

    /**
     * Returns the long bookmark. This is an identifier for the
     * current row.
     * @see DataTableModel#getRowIdentifier
     * @see #getTable
     */
    public long getBookmark() {
        return bookmark;
    }

    /**
     * Returns the cancelled value set by the listener.
     * @see com.klg.jclass.datasource.DataModelEvent#cancelProposedAction
     */
    public boolean getCancelled() {
        return cancelled;
    }

    /**
     * Returns the name of the column that is forcing the DataModel to fire this event, returns an
     * empty string if none.
     */
    public String getColumn() {
        // Never returns null, so callers can compare the result without a null check.
        return column == null ? "" : column;
    }

    /**
     * Returns the command that the model is executing at the time this event is fired.
     */
    public int getCommand() {
        return command;
    }

    /**
     * Returns the object that prompted for this event.
     */
    public DataModelListener getOriginator() {
        return originator;
    }

    /**
     * Returns an integer index of the current row, or <i>NOT_APPLICABLE</i> if there is no table.
     */
    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * Returns the 'current' table for DataModelEvents of data on rows.
     * @return The current table.
     * @see com.klg.jclass.datasource.DataTableModel
     * @see #getRowIndex
     * @see #getBookmark
     */
    public DataTableModel getTable() {
        return table;
    }

    /**
     * A commands less than 100 can be cancelled by the user's DataModelListener.
     */
    public boolean isCancelable() {
        // Cancelability comes only from the command's numeric range.
        return getCommand() < 100;
    }

}
