package com.klg.jclass.higrid;

/**
 * An abstract adapter class implementing the HiGridTraverseListener
 * interface.  This class can be customized to listened to
 * HiGridTraverseEvents.
 * Extend this class, then override the methods related to the HiGridTraverseEvent
 * event in which you are interested.
 * @see         HiGridTraverseEvent
 * @see         HiGridTraverseListener
 */
public abstract class HiGridTraverseAdapter
    implements HiGridTraverseListener {
    /**
     * This event occurs after the focus has moved from cell to cell.
     * @param e	The event information.
     */
    public void afterTraverse(HiGridTraverseEvent e) {
    }
}
