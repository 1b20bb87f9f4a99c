package com.klg.jclass.higrid;

/**
 * An abstract adapter class for HiGridFormatNodeListener, notified before
 * and after the contents of a FormatNode are created.
 */

public abstract class HiGridFormatNodeAdapter implements HiGridFormatNodeListener {

    // -------------------------------------------------------------------
    public void
    afterCreateFormatNodeContents(
	HiGridFormatNodeEvent event
    )
    // -------------------------------------------------------------------
    {
    }

    // -------------------------------------------------------------------
    public void
    beforeCreateFormatNodeContents(
	HiGridFormatNodeEvent event
    )
    // -------------------------------------------------------------------
    {
    }

}
