/*
 * Shared do-nothing PropertyChangeSupport that owners hold until their first listener arrives. The
 * static add swaps the shared instance for a new support bound to the given source and registers
 * the listener there, so callers must store the returned support. The static remove removes the
 * listener from whatever support it is given and returns that support; isNull tests identity with
 * the shared instance.
 */
package com.cyrenia.openapi.util.nullObject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class NullPropertyChangeSupport
	extends PropertyChangeSupport
	implements NullObject {

	private static PropertyChangeSupport myInstance = new NullPropertyChangeSupport();
	
	private NullPropertyChangeSupport() {
		super("unused object");
	}
	
	public static PropertyChangeSupport addPropertyChangeListener(
		Object source,
		PropertyChangeSupport oldSupport,
		PropertyChangeListener listener) {
		
		PropertyChangeSupport result = oldSupport;
		// This is an identity test: only the shared instance is replaced, and a real support keeps
		// collecting listeners.
		if (result == getInstance()) {
			result = new PropertyChangeSupport(source);
		}
		result.addPropertyChangeListener(listener);
		return result;
	}
	public static PropertyChangeSupport getInstance() {
		if (myInstance == null) {
			myInstance = new NullPropertyChangeSupport();
		}
		return myInstance;
	}
	
	public static boolean isNull(PropertyChangeSupport support) {
		return getInstance() == support;
	}
	
	public static PropertyChangeSupport removePropertyChangeListener(
		Object source,
		PropertyChangeSupport oldSupport,
		PropertyChangeListener listener) {
		
		oldSupport.removePropertyChangeListener(listener);
		return oldSupport;
	}
}
