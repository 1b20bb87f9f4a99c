package com.klg.jclass.higrid;

/**
 * An abstract class for the implementation of
 * HiGridExpansionListener.
 */

public abstract class HiGridExpansionAdapter implements HiGridExpansionListener {

    // -------------------------------------------------------------------
    public void
    afterCollapseRow(
	HiGridExpansionEvent event
    )
    // -------------------------------------------------------------------
    {
    }

    // -------------------------------------------------------------------
    public void
    afterExpandRow(
	HiGridExpansionEvent event
    )
    // -------------------------------------------------------------------
    {
    }

    // -------------------------------------------------------------------
    public void
    beforeCollapseRow(
	HiGridExpansionEvent event
    )
    // -------------------------------------------------------------------
    {
    }

    // -------------------------------------------------------------------
    public void
    beforeExpandRow(
	HiGridExpansionEvent event
    )
    // -------------------------------------------------------------------
    {
    }

}
