package com.klg.jclass.higrid;

/**
 * An abstract adapter class for HiGridErrorListener, the listener notified
 * of DataModel errors.
 */

public abstract class HiGridErrorAdapter implements HiGridErrorListener {

    // -------------------------------------------------------------------
    public void
    processError(
	HiGridErrorEvent event
    )
    // -------------------------------------------------------------------
    {
    }

}
