package com.klg.jclass.higrid;

/**
 * An adapter class implementation of the HiGridRepaintListener.
 */

public abstract class HiGridRepaintAdapter implements HiGridRepaintListener {

    // -------------------------------------------------------------------
    public void
    beforeRepaintRow(
	HiGridRepaintEvent event
    )
    // -------------------------------------------------------------------
    {
    }

}
