/*
 * Shared do-nothing PropertyChangeSupport that owners can hold in place of null. Its
 * single-listener add and remove and its Object-valued firePropertyChange ignore their arguments.
 * The static helpers take the owner's current support and return the one to keep, so callers must
 * store their result.
 */
package com.cyrenia.util.nullObject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class NullPropertyChangeSupport extends PropertyChangeSupport implements NullObject
{
	private NullPropertyChangeSupport()
	{
		// PropertyChangeSupport rejects a null source, so a fixed string fills that slot.
		super("unused object");
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
	}

	public static PropertyChangeSupport addPropertyChangeListener(Object source,
                                                                PropertyChangeSupport oldSupport,
																																PropertyChangeListener listener)
	{
		PropertyChangeSupport result = oldSupport;
		// Identity test against the shared instance: a listener added to it would be lost, so a
		// real support bound to source replaces it.
		if (result == getInstance())
			result = new PropertyChangeSupport(source);

		result.addPropertyChangeListener(listener);
		return result;
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
	}

	public static PropertyChangeSupport getInstance()
	{
		if (myInstance == null)
			myInstance = new NullPropertyChangeSupport();
		return myInstance;
	}

	public static boolean isNull(PropertyChangeSupport support)
	{
		return getInstance() == support;
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
	}

	/**
	 * Never reverts to the shared instance, even when the last listener is removed.
	 */
	public static PropertyChangeSupport removePropertyChangeListener(Object source,
                                                                   PropertyChangeSupport oldSupport,
																																	 PropertyChangeListener listener)
	{
		oldSupport.removePropertyChangeListener(listener);
		return oldSupport;
	}

	private static PropertyChangeSupport myInstance = new NullPropertyChangeSupport();
}
