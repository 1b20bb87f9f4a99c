/*
 * An event for row and column resizes. The two BEFORE types (1 and 2) can be cancelled; the two
 * AFTER types (3 and 4) cannot.
 */
package com.klg.jclass.higrid;

/**
 * HiGridResizeCellEvent fired before or after a cell
 * changes in size.
 */

public class HiGridResizeCellEvent extends HiGridEvent {

    static final long serialVersionUID = 8893069602788712767L;
    public static final int BEFORE_RESIZE_ROW = 1;
    public static final int BEFORE_RESIZE_COLUMN  = 2;
    public static final int AFTER_RESIZE_ROW = 3;
    public static final int AFTER_RESIZE_COLUMN  = 4;

    // ---------------------------------------------------------------
    public
    HiGridResizeCellEvent(
	HiGrid grid,
	int type,
	RowNode rec
    )
    {
	// Delegates with an empty column name, so getColumn returns "" for events built this way.
	this(grid, type, rec, "");
    }

    // ---------------------------------------------------------------
    public
    HiGridResizeCellEvent(
	HiGrid grid,
	int type,
	RowNode rec,
	String col
    )
    {
	super(grid, type, rec, col);
    }

    // ---------------------------------------------------------------
    public boolean
    isCancelable(
    )
    // ---------------------------------------------------------------
    {
        // Example: type 3 (AFTER_RESIZE_ROW) falls to the default branch and returns false, so
        // cancelProposedAction leaves getCancelled false. Type 1 or 2 returns true.
        switch(getEventType())
        {
            case BEFORE_RESIZE_ROW:
            case BEFORE_RESIZE_COLUMN:
                return true;
            default:
                return false;
        }
    }

}
