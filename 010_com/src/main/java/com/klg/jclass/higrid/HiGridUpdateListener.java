package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * The interface to implement to listen to data update events.
 * <p>
 * To listen to HiGrid data update operations, create a class that
 * implements this interface and then use the
 * {@link HiGrid#addUpdateListener(HiGridUpdateListener)}
 * method to register your class.
 * <p>
 *
 * The complete list of methods is:
 * <p>public void afterResetFormatData(HiGridUpdateEvent evt);
 * <br>public void afterResetHiGridData(HiGridUpdateEvent evt);
 * <br>public void afterCreateRow(HiGridUpdateEvent evt);
 */
public interface HiGridUpdateListener
    extends EventListener {
    /**
     * This event occurs after the format tree has been reset.  This
     * occurs in the only default implementation, when the user defines their
     * own format objects and attaches them to the controller.
     * @param e	The base event information.
     */
    public void afterResetFormatData(HiGridUpdateEvent e);

    /**
     * This event occurs after the user calls reset.
     * It does not occur when HiGrid constructs its data natively.
     * @param e	The base event information.
     */
    public void afterResetHiGridData(HiGridUpdateEvent e);

    /**
     * This event occurs after a row has been created.
     * @param e	The base event information.
     */
    public void afterCreateRow(HiGridUpdateEvent e);
}
