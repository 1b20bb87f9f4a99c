package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Methods for responding to events that occur before or after a row is expanded
 * or collapsed.
 */

public interface HiGridExpansionListener extends EventListener {

    /**
     * void afterCollapseRow(HiGridExpansionEvent)
     *
     * @param event Describes the event that occurred.
     */
    public void afterCollapseRow(HiGridExpansionEvent event);

    /**
     * void afterExpandRow(HiGridExpansionEvent)
     *
     * @param event Describes the event that occurred.
     */
    public void afterExpandRow(HiGridExpansionEvent event);
    
    /**
     * void beforeCollapseRow(HiGridExpansionEvent)
     *
     * @param event Describes the event that occurred.
     */
    public void beforeCollapseRow(HiGridExpansionEvent event);
    
    /**
     * void beforeExpandRow(HiGridExpansionEvent)
     *
     * @param event Describes the event that occurred.
     */
    public void beforeExpandRow(HiGridExpansionEvent event);
}
