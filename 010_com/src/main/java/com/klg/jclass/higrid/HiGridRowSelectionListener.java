package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * The interface to implement to listen to row selection events from
 * the {@link HiGrid}.
 * <p>
 * To listen to HiGrid row selection events, create a class that
 * implements this interface and then use the
 * {@link HiGrid#addRowSelectionListener(HiGridRowSelectionListener)}
 * method to register your class.
 * <p>
 *
 */
public interface HiGridRowSelectionListener
	extends EventListener 
{
	/**
	 * This event occurs just before the row is selected.
	 * @param e	The event information.
	 */
	public void beforeSelectRow(HiGridRowSelectionEvent e);
				
	/**
	 * This event occurs just after the row has been selected.
	 * @param e	The event information.
	 */
	public void afterSelectRow(HiGridRowSelectionEvent e);
}
