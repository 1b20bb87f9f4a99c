package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * An listener for events that occur when the HiGrid is repainted.
 */

public interface HiGridRepaintListener extends EventListener {

    /**
     * void beforeRepaintRow(HiGridRepaintEvent)
     *
     * Fired to indicate that a row needs to be repainted.
     *
     * @param event Contains data to customize the HiGrid.
     */
    public void beforeRepaintRow(HiGridRepaintEvent event);

}
