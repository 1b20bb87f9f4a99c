package com.klg.jclass.higrid;

/**
 * An adapter class for the HiGridColumnSelectionListener. 
 */
public abstract class HiGridColumnSelectionAdapter implements HiGridColumnSelectionListener {

	/**
	 * Select the column. Does nothing.
	 * @param e the column selection event
	 */
	public void selectColumn(HiGridColumnSelectionEvent e) {}
}
