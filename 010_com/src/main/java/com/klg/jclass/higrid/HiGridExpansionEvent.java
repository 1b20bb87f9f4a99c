package com.klg.jclass.higrid;

/**
 * An event fired before or after a row is expanded or collapsed.
 *
 * Note: You can determine which row is going to expand (or which row is
 * expanded) from the HiGridExpansionEvent. If the event is cancelable,
 * you can use HiGridEvent.cancelProposedAction().
 */

public class HiGridExpansionEvent extends HiGridEvent {

    static final long serialVersionUID = -740567490819129068L;
    /**
     * Type codes 1 to 4 for this event; they overlap the codes of other HiGridEvent subclasses, so
     * compare with these constants only.
     */
    public static final int BEFORE_EXPAND_ROW   = 1;
    public static final int BEFORE_COLLAPSE_ROW = 2;
    public static final int AFTER_EXPAND_ROW    = 3;
    public static final int AFTER_COLLAPSE_ROW  = 4;

    /**
     * public HiGridExpansionEvent(
     *                             HiGrid source,
     *                             int dirOrPos,
     *                             RowNode recs
     *                            )
     *
     * Constructs a new HiGridExpansionEvent object.
     * @param source - The HiGrid object that fired this object.
     * @param dirOrPos - Determines if the event is a collapsing or expanding row event.
     * @param recs -  The RowNode that is about to be collapsed or expanded.
     */
    // ---------------------------------------------------------------
    public
    HiGridExpansionEvent(HiGrid source, int dirOrPos, RowNode recs) {
    // ---------------------------------------------------------------
	super(source, dirOrPos, recs, "");
    }

    // ---------------------------------------------------------------
    public boolean
    isCancelable(
    )
    // ---------------------------------------------------------------
    {
        // Only "before" events can be cancelled; a cancel request on an "after" event is ignored
        // because the change has already happened.
        switch(getEventType())
        {
            case BEFORE_EXPAND_ROW:
            case BEFORE_COLLAPSE_ROW:
                return true;
            default:
                return false;
        }
    }

}
