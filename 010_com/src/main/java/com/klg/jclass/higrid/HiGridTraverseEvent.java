package com.klg.jclass.higrid;

/**
 * The event generated when moving the keyboard focus from
 * one cell to another, either via the user hitting the 'Tab'
 * key on the keyboard, using the arrow navigation keys. or
 * by mouse-selecting an alternative cell.
 *
 * @see HiGridTraverseListener
 */
public class HiGridTraverseEvent
    extends HiGridEvent {
    static final long serialVersionUID = -158522681331433295L;

    /**
     * This event id indicates that the keyboard focus has just
     * moved to another cell (either because of a 'Tab' key or navigation key)
     */
    public final static int AFTER_TRAVERSE = 1;

    protected CellPosition oldPosition = null;
    protected CellPosition newPosition = null;

    /**
     * Create a HiGridTraverseEvent object.
     * @param grid The HiGrid in which the event originated.
     * @param id The TRAVERSE event.
     * @param oldCP The CellPosition with the keyboard focus before <code>newCP</code>.
     * @param newCP The new CellPosition with the keyboard focus.
     */
    public HiGridTraverseEvent(HiGrid grid, int id, CellPosition oldCP, CellPosition newCP) {
        // The base event takes its row node and column name from the new position.
        super(grid, id, newCP.getRowNode(), newCP.getCellFormat().getName());
        if (oldCP != null) {
            // Stores clones, so later changes to the caller's positions do not alter what
            // listeners see.
            oldPosition = (CellPosition) oldCP.clone();
        }
        if (newCP != null) {
            newPosition = (CellPosition) newCP.clone();
        }
    }

    /**
     * Get the current cell selected.
     * @return The current cell with focus.
     */
    public CellPosition getNewCellPosition() {
        return newPosition;
    }

    /**
     * Gets the previous cell with keyboard focus.
     * @return The cell with keyboard focus before <code>getNewCellPosition()</code>.
     */
    public CellPosition getOldCellPosition() {
        return oldPosition;
    }
}
