package beltador.util.properties;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

/**
 * Provides a no-op support of IPropertiesRO for those cases where 
 * an IPropertiesRO instance is required, but none is available.
 * If you don't know which to use with a call for IPropertiesRO or
 * IProperties, consider using this.  If you do, NullProperties is
 * a better choice because property values should be modifiable.
 *
 */

public class NullPropertiesRO implements IPropertiesRO {
	/**
	 * Always returns the specified defaultValue.
	 */
	public String getProperty(String key, String defaultValue) {
		// The result is always exactly the given default, so a null default returns null.
		return defaultValue;
	}
	
	/**
	 * Provides an emptyEnumerator.
	 */
	public Enumeration propertyNames() {
		// The shared empty enumeration is returned, so callers loop zero times.
		return EmptyEnumeration.getInstance();
	}
	
	/**
	 * Does nothing. 
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		/* Do Nothing */
	}		 
	
	/**
	 * Does nothing.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		/* Do Nothing */
	}
	
	/**
	 * Gets a commonly shared instance of NullPropertiesRO.
	 */
	public static NullPropertiesRO getNullPropertiesRO() {
		// Also backs IPropertiesRO.NULL; with no state, sharing one instance among all users is
		// harmless.
		return myInstance;
	}
	
	/**
	 * Disables the direct creation of new NullPropertiesRO instances.
	 */
	protected NullPropertiesRO() {
		/* Do Nothing */
	}

	private static NullPropertiesRO myInstance = new NullPropertiesRO();
}
