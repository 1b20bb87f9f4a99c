package com.cyrenia.openapi.util.properties;

import java.beans.VetoableChangeListener;

/**
 * Mutable extension of IPropertiesRO
 */
public interface IProperties extends IPropertiesRO {
    /**
     * NULL object implementing the Properties interface.
     */
    IProperties NULL = NullProperties.getNullProperties();
    
	public void addVetoableChangeListener(VetoableChangeListener listener);
	
	/**
	 * In DictionaryProperties, a null value removes the property, and vetoable listeners may
	 * cancel the change.
	 */
	void putProperty(String key, String value);
	
	public void removeVetoableChangeListener(VetoableChangeListener listener);
}
