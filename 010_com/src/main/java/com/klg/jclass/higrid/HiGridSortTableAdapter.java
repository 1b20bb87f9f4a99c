package com.klg.jclass.higrid;

/**
 * An abstract adapter class implementing the HiGridSortTableListener interface.
 * <p> This class can be customized to listed to HiGridSortTableEvents.
 * Extend this class, then override the methods related to the HiGridSortTableEvent
 * event in which you are interested.
 * <p>
 * 
 *
 * @see         HiGridSortTableEvent
 * @see         HiGridSortTableListener
 */

public abstract class HiGridSortTableAdapter
	implements HiGridSortTableListener 
{	
	
	/**
	 * This event occurs after the table is sorted by column clicked.
	 * @param e The event information.
	 */
	public void afterSortTable(HiGridSortTableEvent e) {}
	
	/**
	 * This event occurs just before an column is sorted.
	 * @param e The event information.
	 */
	public void beforeSortTable(HiGridSortTableEvent e) {}
}
