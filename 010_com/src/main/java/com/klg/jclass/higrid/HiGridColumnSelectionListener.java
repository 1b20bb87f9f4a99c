package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Listener interface for column selection in the HiGrid.
 */
public interface HiGridColumnSelectionListener extends EventListener {

  /**
    *selectColumn is fired when a user views or interacts with a column heading in an HiGrid.
	*@param e - A HiGridColumnSelectionEvent, triggered when the column is selected
	*@see HiGridColumnSelectionEvent
   */
	public void selectColumn(HiGridColumnSelectionEvent e);
}
