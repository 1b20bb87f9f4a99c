package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * HiGridErrorListener listens to the
 * HiGridErrorEvent, fired when HiGrid
 * encounters a DataSource error.
 */


public interface HiGridErrorListener extends EventListener {

    /**
     * public void processError(
     *                         HiGridErrorEvent event
     *                        )
     *
     * This method is called when a HiGridErrorEvent occurs.
     *
     * @param event Describes the exception that caused the error.
     */
    public void processError(HiGridErrorEvent event);
}
