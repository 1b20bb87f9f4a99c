package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * HiGridResizeCellListener is a listener that listens
 * to HiGridResizeCellEvent, which tracks cell resizing.
 */

public interface HiGridResizeCellListener extends EventListener {

    /**
     * void afterResizeColumn(HiGridResizeCellEvent event)
     *
     * @param event Describes the event that occurred.
     */
    public void afterResizeColumn(HiGridResizeCellEvent event);
    
    /**
     * void afterResizeRow(HiGridResizeCellEvent event)
     *
     * @param event Describes the event that occurred.
     */
    public void afterResizeRow(HiGridResizeCellEvent event);
    
    /**
     * void beforeResizeColumn(HiGridResizeCellEvent event)
     *
     * @param event Describes the event that occurred.
     */
    public void beforeResizeColumn(HiGridResizeCellEvent event);
    
    /**
     * void beforeResizeRow(HiGridResizeCellEvent event)
     *
     * @param event Describes the event that occurred.
     */
    public void beforeResizeRow(HiGridResizeCellEvent event);
}
