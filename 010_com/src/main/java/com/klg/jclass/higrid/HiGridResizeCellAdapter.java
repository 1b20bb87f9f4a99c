package com.klg.jclass.higrid;

/**
 * An abstract adapter class implementation of the
 * HiGridResizeCellListener.
 */

public abstract class HiGridResizeCellAdapter implements HiGridResizeCellListener {

    // -------------------------------------------------------------------
    public void
    afterResizeColumn(
	HiGridResizeCellEvent event
    )
    // -------------------------------------------------------------------
    {
    }

    // -------------------------------------------------------------------
    public void
    afterResizeRow(
	HiGridResizeCellEvent event
    )
    // -------------------------------------------------------------------
    {
    }

    // -------------------------------------------------------------------
    public void
    beforeResizeColumn(
	HiGridResizeCellEvent event
    )
    // -------------------------------------------------------------------
    {
    }

    // -------------------------------------------------------------------
    public void
    beforeResizeRow(
	HiGridResizeCellEvent event
    )
    // -------------------------------------------------------------------
    {
    }

}
