package com.klg.jclass.higrid;

/**
 * The event generated when a source's information
 *  changes, such as when the datamodels change and
 *  the model is in control of updating itself.
 * @see HiGridUpdateListener
 * @see HiGrid
 */
public class HiGridUpdateEvent
    extends HiGridEvent {
    static final long serialVersionUID = 5197510395758900870L;

    /**
     * This event id indicates that the format data has just been reset.
     * This occurs when the formatter or load method is called.
     */
    public static final int AFTER_RESET_FORMAT_DATA = 1;

    /**
     * This event id indicates that the HiGrid data values have just been reset.
     */
    public static final int AFTER_RESET_HIGRID_DATA = 2;

    /**
     * This event id indicates that a row has just been created
     */
    public static final int AFTER_CREATE_ROW = 3;

    /**
     * Constructor for the HiGridUpdateEvent object with only one argument.
     * @param grid		The HiGrid for which the event occurred.
     * @param eventType	The RESET or UPDATE event to create.
     */
    public HiGridUpdateEvent(HiGrid grid, int eventType) {
        // Used when the update concerns the whole grid: no row node and an empty column name.
        super(grid, eventType, null, "");
    }

    /**
     * Constructor for the HiGridUpdateEvent object.
     * @param grid		The HiGrid for which the event occurred.
     * @param eventType	The RESET or UPDATE data event to create.
     * @param rowNode	The RowNode that has been clicked on.
     */
    public HiGridUpdateEvent(HiGrid grid, int eventType, RowNode rowNode) {
        // Used for updates tied to a single row, such as AFTER_CREATE_ROW.
        super(grid, eventType, rowNode, "");
    }
}
