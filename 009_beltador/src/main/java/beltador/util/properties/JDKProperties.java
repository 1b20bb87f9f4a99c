package beltador.util.properties;

import java.util.Enumeration;
import java.util.Properties;

/**
 * A wrapper for the JDK's Properties class which provides Properties
 * functionality by delegating to the JDK Properties.
 */

public class JDKProperties extends DictionaryProperties {
	/**
	 * Wraps the given Properties object.
	 */
	public JDKProperties(Properties impl) {
		super(impl);
	}
	
	/**
	 * Enumerates the property names of the wrapped Properties object.
	 */
	public Enumeration propertyNames() {
		// This delegates to Properties.propertyNames, which also lists names from the Properties
		// defaults, unlike the Dictionary keys used by the superclass.
		return ((Properties)getImplementation()).propertyNames();
	}
}
