package com.cyrenia.openapi.util.properties;

import com.cyrenia.openapi.util.nullObject.NullPropertyChangeSupport;
import com.cyrenia.openapi.util.nullObject.NullVetoableChangeSupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DictionaryProperties implements IProperties {

	/**
	 * Both supports start as shared no-op placeholders. The first added listener swaps in a real
	 * one with this as its source.
	 */
	private PropertyChangeSupport myChangeSupport = NullPropertyChangeSupport.getInstance();
	private VetoableChangeSupport myVetoableSupport = NullVetoableChangeSupport.getInstance();
	private Dictionary myImplementation;
	
	/**
	 * Convenience constructor. The base Dictionary is initialized with a new Hashtable.
	 */
	public DictionaryProperties() {
		this(new Hashtable());
	}
	
	/**
	 * Creates properties backed by the given Dictionary.
	 */
	public DictionaryProperties(Dictionary impl) {
		// The dictionary is used directly, so changes made to it elsewhere fire no events.
		myImplementation = impl;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		myChangeSupport =
			NullPropertyChangeSupport.addPropertyChangeListener(
				this,
				myChangeSupport,
				listener);

	}

	public void addVetoableChangeListener(VetoableChangeListener listener) {
		myVetoableSupport =
			NullVetoableChangeSupport.addVetoableChangeListener(
				this,
				myVetoableSupport,
				listener);
	}
	
	public void clear() {
		// The names are copied first, so removals don't change the List underlying the
		// enumeration, and a vetoed removal, which leaves its key, is not tried again.
		Vector names = new Vector();
		for (Enumeration e = propertyNames(); e.hasMoreElements();)
			names.addElement(e.nextElement());
		Enumeration keys = names.elements();
		while (keys.hasMoreElements()) {
			// Keys and values must be Strings, or the casts here and in getProperty fail.
			String key = (String)keys.nextElement();
			putProperty(key, null);
		}
	}
	
	/**
	 * Fire a property change with the given key and old value. The new value is retrieved using
	 * getProperty(). 
	 */
	protected void firePropertyChange(String key, String oldValue) {
		firePropertyChange(key, oldValue, getProperty(key, null));
	}

	protected void firePropertyChange(String key, String oldValue, String value) {
		getChangeSupport().firePropertyChange(key, oldValue, value);
	}

	/*
	 * Convenience method to fire a <code>VetoableChange</code> for the given key with the given new
	 * value. The old value is retrieved with getProperty(). 
	 */
	protected void fireVetoableChange(String key, String value)
		throws PropertyVetoException {

		// Reads the old value, so it must run before the dictionary is updated.
		fireVetoableChange(key, getProperty(key, null), value);
	}
	
	protected void fireVetoableChange(String key, String oldValue, String value) 
		throws PropertyVetoException {
			
		getVetoableSupport().fireVetoableChange(key, oldValue, value);
	}

	private PropertyChangeSupport getChangeSupport() {
		return myChangeSupport;
	}
	protected Dictionary getImplementation() {
		return myImplementation;
	}

	public String getProperty(String key, String defaultValue) {
		String result = (String)getImplementation().get(key);
		return result != null ? result : defaultValue;
	}

	private VetoableChangeSupport getVetoableSupport() {
		return myVetoableSupport;
	}
	
	public Enumeration propertyNames() {
		return getImplementation().keys();
	}

	public void putProperty(String key, String value) {
		// no test for changed value
		String oldValue = getProperty(key, null);
		try {
			// Vetoable listeners run before the dictionary is touched. A veto leaves it unchanged
			// and fires no property change.
			fireVetoableChange(key, oldValue, value);
			// A null value removes the key, since a Hashtable cannot hold null values.
			if (value != null) {
				getImplementation().put(key, value);
			} else {
				getImplementation().remove(key);
			}
			// PropertyChangeSupport itself drops the event when old and new values are equal and
			// non-null.
			firePropertyChange(key, oldValue, value);
		} catch (PropertyVetoException e) {
			// vetoed: the property keeps its old value
		}
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		myChangeSupport =
			NullPropertyChangeSupport.removePropertyChangeListener(
				this,
				myChangeSupport,
				listener);

	}

	public void removeVetoableChangeListener(VetoableChangeListener listener) {
		myVetoableSupport =
			NullVetoableChangeSupport.removeVetoableChangeListener(
				this,
				myVetoableSupport,
				listener);

	}
	

}
