package com.klg.jclass.higrid;

/**
 * This class provides an adapter structure for the HiGridRowSelectionListener.
 */

public abstract class HiGridRowSelectionAdapter implements HiGridRowSelectionListener {

    // -------------------------------------------------------------------
    public void
    afterSelectRow(
	HiGridRowSelectionEvent event
    )
    // -------------------------------------------------------------------
    {
    }

    // -------------------------------------------------------------------
    public void
    beforeSelectRow(
	HiGridRowSelectionEvent event
    )
    // -------------------------------------------------------------------
    {
    }

}
