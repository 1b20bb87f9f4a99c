package com.cyrenia.openapi.util;

import java.util.EventListener;

/**
 * An interface to be implemented by the event object (or events objects
 * inside the event object) which can be dispatched to the listeners of the
 * given event type.
 */
public interface EventDispatch
{
	/**
	 * Calls the method that fits this event on the given listener.
	 */
	void dispatch(EventListener l);
}
