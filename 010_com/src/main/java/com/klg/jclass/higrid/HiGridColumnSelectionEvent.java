package com.klg.jclass.higrid;

import java.awt.event.InputEvent;

/**
 * An Event triggered when a user interacts with a column heading of an HiGrid.
 */
public class HiGridColumnSelectionEvent extends HiGridEvent {
  	static final long serialVersionUID = 8680049994504059562L;

	/**
	 * The select column type value.
	 */
	public static final int SELECT_COLUMN = 1;

	protected InputEvent inputEvent;
	protected CellPosition cellPosition;

	/**
	  *Constructor for HiGridColumnSelectionEvent.
	  *@param grid The HiGrid which generated the event and on which it should be fired
	  *@param eventType An int specifying the type of HiGridColumnSelectionEvent being fired
	  *@param rowNode A RowNode object specifying the RowNode that generated the event
	  *@param cellPosition A CellPosition object specifying the row and column positions on which the event occured.
	  *@param e A InputEvent object specifying the event that generated this event.
	  */
   public HiGridColumnSelectionEvent(HiGrid grid, int eventType, RowNode rowNode,
			CellPosition cellPosition, InputEvent e) {
		// The cell position must be non-null with a cell format. Its column name is passed to the
		// base event, and a null position throws NullPointerException.
		super(grid, eventType, rowNode, cellPosition.getCellFormat().getName());

		this.cellPosition = cellPosition;
		// The triggering input event is kept so listeners can inspect modifiers or the source. It
		// may be null if the caller passes none.
		inputEvent = e;
   }

	/**
	  *Returns the CellPosition on which the event occurred.
	  */
	public CellPosition getCellPosition() {
		return this.cellPosition;
	}

	/**
	  *Returns the InputEvent that triggered this HiGridColumnSelectionEvent
	  */
	public InputEvent getInputEvent() {
		return inputEvent;
	}
}
