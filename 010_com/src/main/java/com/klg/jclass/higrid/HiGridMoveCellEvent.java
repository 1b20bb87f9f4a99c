/*
 * An event for a column move whose type is BEFORE_MOVE_COLUMN or AFTER_MOVE_COLUMN. Only the
 * before type lets cancelProposedAction set the cancelled flag.
 */
package com.klg.jclass.higrid;

/**
 * An event generated when a cell in a HiGrid is moved.
 */

public class HiGridMoveCellEvent extends HiGridEvent {

    static final long serialVersionUID = 5269101248236955812L;

    public static final int BEFORE_MOVE_COLUMN = 1;
    public static final int AFTER_MOVE_COLUMN  = 2;

    public
    HiGridMoveCellEvent(
	HiGrid grid,
	int type,
	RowNode rec,
	String col
    )
    {
	super(grid, type, rec, col);
    }

    // -------------------------------------------------------------------
    public boolean
    isCancelable(
    )
    // -------------------------------------------------------------------
    {
        // Any other type returns false, for example 2 (AFTER_MOVE_COLUMN) or an unknown value such
        // as 7.
        switch(getEventType())
        {
            case BEFORE_MOVE_COLUMN:
                return true;
            default:
                return false;
        }
    }

}
