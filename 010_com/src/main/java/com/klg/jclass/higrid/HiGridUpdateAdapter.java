package com.klg.jclass.higrid;

/**
 * An abstract adapter class implementing the HiGridUpdateListener
 * interface.  This class can be customized to listened to
 * HiGridUpdateEvents.
 * Extend this class, then override the methods related to the HiGridUpdateEvent
 * event in which you are interested.
 * @see         HiGridUpdateEvent
 * @see         HiGridUpdateListener
 */
public abstract class HiGridUpdateAdapter
    implements HiGridUpdateListener {
    /**
     * This event occurs after the format tree has been reset.  This
     * occurs in the only default implementation, when the user defines their
     * own format objects and attaches them to the controller.
     * @param e	The event information.
     */
    public void afterResetFormatData(HiGridUpdateEvent e) {
    }

    /**
     * This event occurs after the user calls resetHiGridData.
     * It does not occur when HiGrid constructs its data natively.
     * @param e	The event information.
     */
    public void afterResetHiGridData(HiGridUpdateEvent e) {
    }

    /**
     * This event occurs after a row has been created.
     * @param e	The event information.
     */
    public void afterCreateRow(HiGridUpdateEvent e) {
    }
}
