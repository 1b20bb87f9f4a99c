package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * An listener for events that occur during the printing process.
 */

public interface HiGridPrintListener extends EventListener {

    /**
     * void printEnd(HiGridPrintEvent)
     *
     * Fired to indicate that all printing has been completed.
     *
     * @param event Contains data to customize the PDC.
     */
    public void printEnd(HiGridPrintEvent event);

    /**
     * void printPageFooter(HiGridPrintEvent)
     *
     * Fired prior to printing the contents of the page footer.
     *
     * @param event Contains data to customize the PDC.
     */
    public void printPageFooter(HiGridPrintEvent event);

    /**
     * void printPageHeader(HiGridPrintEvent)
     *
     * Fired prior to printing the contents of the page header.
     *
     * @param event Contains data to customize the PDC.
     */
    public void printPageHeader(HiGridPrintEvent event);
    }
