package com.klg.jclass.higrid;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;

/**
 * An HiGrid is associated with a set of actions (such as moving the current cell pointing to the
 * left, or right, up or down etc).  These actions can be triggered in many ways, but each trigger is associated
 * with only one action.  This class is a simple container for holding a default action and an initiator.
 * The initiator is an object that can be "matched" with an AWTEvent to see if that event should be responded
 * to.
 */
public class HiGridAction implements Serializable {
  	static final long serialVersionUID = 2539170986365960859L;

    protected ActionInitiator initiator;
    protected int action;

	/**
	 * No action.
	 */
	public static final int NO_ACTION = 0;

	/**
	 * Action for moving the current cell one position to the left.
	 */
	public static final int MOVE_LEFT_ACTION = 1;


	/**
	  *Action for moving the current cell one position to the right.
	  */
	public static final int MOVE_RIGHT_ACTION = 2;

	/**
	  *Action for moving the current cell one record up.
	  */
	public static final int MOVE_UP_ACTION = 3;

	/**
	  * Action for moving the current cell one record down.
	  */
	public static final int MOVE_DOWN_ACTION = 4;

	/**
	  * Action for moving the cursor up a page.
	  */
	public static final int MOVE_PAGE_UP_ACTION = 5;

	/**
	  * Action for moving the cursor down a page.
	  */
	public static final int MOVE_PAGE_DOWN_ACTION = 6;

	/**
	 * Action for moving a page to the left.
	 */
	public static final int MOVE_PAGE_LEFT_ACTION = 7;

	/**
	 * Action for moving a page to the right.
	 */
	public static final int MOVE_PAGE_RIGHT_ACTION = 8;

	/**
     * Action to move the current cell pointer to the first (left-most) column.
	 */
	public static final int MOVE_HOME_ACTION = 9;

	/**
     * Action to move the current cell pointer to the last (right-most) column.
     */
	public static final int MOVE_END_ACTION = 10;

	/**
     * Action to move the current cell pointer to the first record.
	 */
	public static final int MOVE_GRID_HOME_ACTION = 11;

	/**
     * Action to move the current cell pointer to the last record.
	 */
	public static final int MOVE_GRID_END_ACTION = 12;

    /**
      * Action for moving focus to the next tab stop.
	  */
	public static final int MOVE_NEXT_ACTION = 13;

    /**
      * Action for moving focus the previous tab stop.
	  */
	public static final int MOVE_PREVIOUS_ACTION = 14;

    /**
      * Action triggered when table is clicked on, and then opened for cell editing.
	  */
	public static final int OPEN_TABLE_ACTION = 15;

	/**
      * Action triggered when table is closed for cell editing, undoing changes made while it was opened.
	  */
	public static final int CLOSE_TABLE_ACTION = 16;

    /**
      * Action triggered when table is closed for cell editing, saving changes made while it was opened.
	  */
	public static final int STOP_EDIT_ACTION = 17;

    /**
      * Action triggered when table's cell editing is cancelled, undoing changes made to cell.
	  */
	public static final int CANCEL_EDIT_ACTION = 18;

    /**
      * Action triggered when popup menu is to be displayed.
	  */
	public static final int POPUP_MENU_ACTION = 19;

	/**
      * Action triggered when a column of the table is selected for a header record.
	  */
	public static final int COLUMN_SELECT_ACTION = 20;

	/**
      * Action triggered when a record of the table is selected for a single row in the display.
	  */
	public static final int SINGLE_ROW_SELECT_ACTION = 21;

	/**
      * Action triggered when a record of the table is selected as part of a group of records for the display.
	  */
	public static final int GROUP_ROW_SELECT_ACTION = 22;

	/**
	 * Ignore the action.
	 */
	public static final int IGNORE_ACTION = 23;

	/**
	 * Copy the table to the clipboard.
	 */
	public static final int COPY_ACTION = 24;

	/**
	 * Paste the contents of the clipboard into the table.
	 */
	public static final int PASTE_ACTION = 25;

	/**
	  *Constructor for HiGridAction. An initiator must be specified to initiate the action. An integer must also be
	  *specified.
	  */
   public HiGridAction(ActionInitiator initiator, int action) {
        this.setInitiator(initiator);
        this.setAction(action);
    }

	/**
	 * Get the action to perform.
	 * @return action
	 */
    public int getAction() {
        return this.action;
    }

	/**
	 * Get the action initiator.
	 * @return the initiator
	 */
    public ActionInitiator getInitiator() {
        return this.initiator;
    }

	/**
	 * Does the event match this action?
	 * @param grid the HiGrid to check
	 * @param event the event
	 * @return flag
	 */
	public boolean isMatch(HiGrid grid, AWTEvent event) {
        // The initiator must match first. Only the selection actions add a check on the target
        // cell.
        boolean match = this.initiator.isMatch(event);
        if (!match) {
            return false;
        }

        // Special case: for certain kinds of action events,
        // further modify match condition based on cell position.
        switch (action) {
		case COLUMN_SELECT_ACTION:
		case SINGLE_ROW_SELECT_ACTION:
		case GROUP_ROW_SELECT_ACTION:
			CellPosition cell = null;
			// Mouse events are resolved by pointer position and key events by the current cell.
			// Other event types leave the cell null and do not match.
			if (event instanceof MouseEvent) {
				MouseEvent e = (MouseEvent) event;
				cell = grid.getCellPositionFromPoint(new Point(e.getX(),e.getY()));
			} else if (event instanceof KeyEvent) {
				cell = grid.getCurrentCellPosition();
			}
			if (cell == null) {
				return false;
			}
			RowNode rowNode = cell.getRowNode();
			if (rowNode == null) {
				return false;
			} else if (action == COLUMN_SELECT_ACTION) {
				// Column selection applies only on header rows, and row selection only on record
				// rows.
				return rowNode.getRowFormat() instanceof HeaderFormat;
			} else if (action == SINGLE_ROW_SELECT_ACTION || action == GROUP_ROW_SELECT_ACTION) {
				return rowNode.getRowFormat() instanceof RecordFormat;
			} else {
				return false;
			}
		default:
			return true;
        }
    }

	/**
	  *Set action to specifed integer, one of the action constants of this class.
	  */
    public void setAction(int action) {
        this.action = action;
    }

    public void setInitiator(ActionInitiator i) {
        this.initiator = i;
    }
}
