package com.klg.jclass.higrid;

/**
 * An abstract adapter class implementation of
 * HiGridMoveCellListener, a listener for move cell events happening before or
 * after a column is moved.
 */

public abstract class HiGridMoveCellAdapter implements HiGridMoveCellListener {

    // -------------------------------------------------------------------
    public void
    afterMoveColumn(
	HiGridMoveCellEvent event
    )
    // -------------------------------------------------------------------
    {
    }

    // -------------------------------------------------------------------
    public void
    beforeMoveColumn(
	HiGridMoveCellEvent event
    )
    // -------------------------------------------------------------------
    {
    }

}
