package com.cyrenia.openapi.util.properties;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

/**
 * Read only Interface representing a property set.
 */
public interface IPropertiesRO {
	/**
	 * NULL object implementing the PropertiesRO interface.
	 */
	IPropertiesRO NULL = NullPropertiesRO.getNullPropertiesRO();
	
	/**
	 * Old and new values in events are Strings. A null property name means several properties may
	 * have changed.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener);

	/**
	 * Get the value of a property as a string with a default value.
	 * If no default value is wanted, <code>null</code> can be used as the second parameter.
	 */
	public String getProperty(String key, String defaultValue);
	
	/**
	 * Get an Enumeration containing all the property names (as Strings).
	 */
	public Enumeration propertyNames();

	/**
	 * Pass the same listener instance that was added.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener);

}
