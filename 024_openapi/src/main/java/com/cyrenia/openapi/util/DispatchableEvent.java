package com.cyrenia.openapi.util;

import java.util.EventListener;
import java.util.EventObject;

/**
 * An event that delivers itself to a listener (see EventMulticaster.dispatch).
 */
public abstract class DispatchableEvent extends EventObject implements EventDispatch
{
	public DispatchableEvent(Object source)
	{
		super(source);
	}

	/**
	 * Delivers this event to one listener.
	 */
	public abstract void dispatch(EventListener l);
}
