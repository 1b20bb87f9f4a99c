package com.klg.jclass.higrid;

import java.util.EventObject;

/**
 * HiGridErrorEvent event, fired when HiGrid
 * encounters a DataModel error.
 */

public class HiGridErrorEvent extends EventObject {

    /**
     * Serialized form identifier; keep it unchanged to stay compatible with serialized events.
     */
    static final long serialVersionUID = 1503803097590198181L;
    /**
     * May be null if the event was built with a null exception.
     */
    protected Exception exception = null;

    /**
     * public HiGridErrorEvent(
     *                        HiGrid    source,
     *                        Exception exception
     *                        )
     *
     * Constructs a new HiGridErrorEvent.
     * @param source The HiGrid object that fired this event.
     * @param exception The Exception that occured.
     */
    // ---------------------------------------------------------------
    public
    HiGridErrorEvent(HiGrid source, Exception exception) {
    // ---------------------------------------------------------------
	super(source);
	this.exception = exception;
    }

    /**
     * public Exception getException(
     * )
     *
     * Returns the exception that occured.
     * @return The exception of this event.
     */
    // ---------------------------------------------------------------
    public Exception
    getException() {
    // ---------------------------------------------------------------
	return exception;
    }
}
