/*
 * Vetoable counterpart of NullPropertyChangeSupport: one shared VetoableChangeSupport stands in
 * until the first listener is added. The static add swaps it for a real support bound to the
 * source and registers the listener there. The static remove removes the listener and returns the
 * same support, and isNull tests identity with the shared instance.
 */
package com.cyrenia.openapi.util.nullObject;

import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

public class NullVetoableChangeSupport
	extends VetoableChangeSupport
	implements NullObject {

	private static VetoableChangeSupport myInstance = new NullVetoableChangeSupport();

	private NullVetoableChangeSupport() {
		super("unused object");
	}

	/**
	 * Direct adds on the shared instance are ignored, so it does not collect listeners that every
	 * holder of it would then share.
	 */
	public void addVetoableChangeListener(VetoableChangeListener listener) {
		// ignore
	}
	public static VetoableChangeSupport addVetoableChangeListener(
		Object source,
		VetoableChangeSupport oldSupport,
		VetoableChangeListener listener) {

		VetoableChangeSupport result = oldSupport;
		if (result == getInstance()) {
			result = new VetoableChangeSupport(source);
		}
		result.addVetoableChangeListener(listener);
		return result;
	}
	/**
	 * Firing by name and values on the shared instance notifies nobody, so it cannot raise a veto.
	 */
	public void fireVetoableChange(
		String propertyName,
		Object oldValue,
		Object newValue)
		throws PropertyVetoException {

		// ignore
	}
	public static VetoableChangeSupport getInstance() {
		if (myInstance == null) {
			myInstance = new NullVetoableChangeSupport();
		}
		return myInstance;
	}

	public static boolean isNull(VetoableChangeSupport support) {
		return support == getInstance();
	}
	public void removeVetoableChangeListener(VetoableChangeListener listener) {
		// ignore
	}
	public static VetoableChangeSupport removeVetoableChangeListener(
		Object source,
		VetoableChangeSupport oldSupport,
		VetoableChangeListener listener) {

		oldSupport.removeVetoableChangeListener(listener);
		return oldSupport;
	}
}
