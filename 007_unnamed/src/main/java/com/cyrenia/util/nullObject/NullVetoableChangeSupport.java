/*
 * Vetoable-change counterpart of the shared empty support. A single do-nothing
 * VetoableChangeSupport ignores input to its single-listener add and remove and to its
 * Object-valued fireVetoableChange. Static helpers return the support the owner should store next.
 */
package com.cyrenia.util.nullObject;

import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

public class NullVetoableChangeSupport extends VetoableChangeSupport implements NullObject
{
	private NullVetoableChangeSupport()
	{
		// VetoableChangeSupport needs a non-null source, hence the fixed string.
		super("unused object");
	}

	public void addVetoableChangeListener(VetoableChangeListener listener)
	{
	}

	public static VetoableChangeSupport addVetoableChangeListener(Object source,
                                                                VetoableChangeSupport oldSupport,
                                                                VetoableChangeListener listener)
	{
		VetoableChangeSupport result = oldSupport;
		// While the owner still holds the shared instance, a fresh VetoableChangeSupport for
		// source takes over, since the shared one drops listeners.
		if (result == getInstance())
			result = new VetoableChangeSupport(source);

		result.addVetoableChangeListener(listener);
		return result;
	}

	/**
	 * With no listeners consulted, this never vetoes and never throws the declared
	 * PropertyVetoException.
	 */
	public void fireVetoableChange(String propertyName, Object oldValue, Object newValue) throws PropertyVetoException
	{
	}

	public static VetoableChangeSupport getInstance()
	{
		if (myInstance == null)
			myInstance = new NullVetoableChangeSupport();
		return myInstance;
	}

	public static boolean isNull(VetoableChangeSupport support)
	{
		return support == getInstance();
	}

	public void removeVetoableChangeListener(VetoableChangeListener listener)
	{
	}

	public static VetoableChangeSupport removeVetoableChangeListener(Object source,
                                                                   VetoableChangeSupport oldSupport,
																																	 VetoableChangeListener listener)
	{
		oldSupport.removeVetoableChangeListener(listener);
		return oldSupport;
	}

	private static VetoableChangeSupport myInstance = new NullVetoableChangeSupport();
}
