package com.klg.jclass.higrid;

import java.util.Vector;

/**
 * The event generated for HiGrid row selection operations.
 * @see HiGridRowSelectionListener
 * @see HiGrid
 */
public class HiGridRowSelectionEvent 
	extends HiGridEvent
{
	/**
	 * Fixed so that serialized events stay compatible across builds of this class.
	 */
	static final long serialVersionUID = 7536446993729196705L;

	/**
	 * This event id indicates that a row is about to be selected or 
	 * unselected.
	 */
	public static final int BEFORE_SELECT_ROW = 1;

	/**
	 * This event id indicates that a row is now selected or 
	 * unselected.
	 */
	public static final int AFTER_SELECT_ROW = 2;

	protected boolean select;
	/**
	 * Held as passed to the constructor; it is not copied.
	 */
	protected Vector selectedRows = null;

	/**
	 * Create a new HiGridRowSelectionEvent object.
	 * @param grid The HiGrid in which the event originated.
	 * @param event The BEFORE_SELECT_ROW or AFTER_SELECT_ROW event.
	 * @param select If true, this row is selected.  If false, it is unselected.
	 * @param rows The rows affected by this event.
	 */
	public HiGridRowSelectionEvent(HiGrid grid, int event, boolean select, Vector rows) {
		// Selection events carry no single row node and an empty column name.
		super(grid, event, null, "");
		this.select = select;
		selectedRows = rows;
	}

	/**
	 * Get the new selected rows.
	 * @return The RowNodes currently selected.
	 */
	public Vector getNewRows() {
		return selectedRows;
	}

	/**
	 * Get the select state of the new rows.
	 * @return The select state of the new rows.  If true, they are selected.  If false, they are unselected.
	 */	
	public boolean getSelectState() {
		return select;
	}

	/**
	 * Get all the selected rows.
	 * @return All selected RowNodes.
	 */
	public Vector getSelectedRows() {
		// Asks the controller on each call, so the result reflects the grid's selection at call
		// time rather than a snapshot taken with the event.
		return grid.getController().getSelectedRows();
	}	

	/**
	 * This event can be cancelled if the id is <code>BEFORE_SELECT_ROW</code>.
	 * @return true if the event can be cancelled; false otherwise
	 */
	public boolean isCancelable() {
		// Only BEFORE_SELECT_ROW can be cancelled; every other id, including AFTER_SELECT_ROW,
		// returns false.
		boolean cancelable = false;
		
		switch (getEventType()) {
			case BEFORE_SELECT_ROW:
				cancelable = true;
				break;
		}
		return cancelable;
	}
}
