package com.klg.jclass.higrid;

import java.util.EventListener;

///////////////////////////////////////////////////////////////////////
// HiGridFormatNodeEvent listener.
///////////////////////////////////////////////////////////////////////
/**
 * HiGridFormatNodeListener, notified before and after the contents of a
 * FormatNode are created.
 */

public interface HiGridFormatNodeListener extends EventListener {

    /**
     * void afterCreateFormatNodeContents(HiGridFormatNodeEvent event)
     * Called after the contents of a FormatNode were created.
     *
     * @param event Describes the event that occurred.
     */
    public void afterCreateFormatNodeContents(HiGridFormatNodeEvent event);

    /**
     * void beforeCreateFormatNodeContents(HiGridFormatNodeEvent event)
     * Called before the contents of a FormatNode are created.
     *
     * @param event Describes the event that occurred.
     */
    public void beforeCreateFormatNodeContents(HiGridFormatNodeEvent event);

}
