package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataTableModel;

/**
 * The event generated for sort operations when the user
 * clicks on the HiGrid header.
 * @see HiGridSortTableListener
 * @see HiGrid
 */
public class HiGridSortTableEvent 
	extends HiGridEvent
{
	static final long serialVersionUID = 2815827159337485885L;

	/**
	 * This event id indicates that the table is about
	 * to be sorted because the user clicked on the column header.
	 */
	public static final int BEFORE_SORT_TABLE = 1;

	/**
	 * This event id indicates that the table has just finished
	 *  being sorted because the user clicked on the column header.
	 */
	public static final int AFTER_SORT_TABLE = 2;

	/**
	 * Constructor for the HiGridSortTableEvent object.
	 * @param grid The HiGrid in which the event originated.
	 * @param event The id of the event to create.
	 * @param rowNode The RowNode that has been clicked on.
	 * @param column The column that was clicked on.
	 */
	public HiGridSortTableEvent(HiGrid grid, int event, RowNode rowNode, String column) {
		super(grid, event, rowNode, column);
	}

	/**
	 * Get the DataTableModel involved in this event.
	 * @return The DataTableModel involved with this event.
	 */
	public DataTableModel getDataTable() {
		// Returns null when the event was built without a row node.
		if(rowNode != null) {
			return rowNode.getDataTableModel();
		}
		return null;
	}

	/**
	 * This event can be cancelled if the id is <code>BEFORE_SORT_TABLE</code>.
	 * @return true if the event can be cancelled, false otherwise
	 */
	public boolean isCancelable() {
		// Only BEFORE_SORT_TABLE is cancelable, because once the sort has run there is nothing
		// left to veto.
		boolean cancelable = false;
		
		switch (getEventType()) {
			case BEFORE_SORT_TABLE:
				cancelable = true;
				break;
		}
		return cancelable;
	}
}
