package beltador.util.properties;

import java.beans.VetoableChangeListener;

/**
 * Provides a no-op support of IProperties for those cases where 
 * an IProperties instance is required, but none is available.
 */
public class NullProperties extends NullPropertiesRO 
implements IProperties {
	/**
	 * Does nothing.
	 */
	public void putProperty(String key, String value) {
		/* Do Nothing */
	}		 
	
	/**
	 * Does nothing.
	 */
	public void addVetoableChangeListener(VetoableChangeListener listener) {
		/* Do Nothing */
	}
	
	/**
	 * Does nothing.
	 */
	public void removeVetoableChangeListener(VetoableChangeListener listener) {
		/* Do Nothing */
	}
		
	/**
	 * Gets a commonly shared instance of NullProperties.
	 */
	public static NullProperties getNullProperties() {
		// All callers share one stateless instance, so it is never mutated and puts and listener
		// registrations are discarded.
		return myInstance;
	}
	
	/**
	 * Disables the direct creation of new NullProperties instances.
	 */
	protected NullProperties() {
		/* Do Nothing */
	}
	
	/**
	 * Created eagerly when the class loads; IProperties.NULL reads this, so it must be initialised
	 * before that constant is used.
	 */
	private static NullProperties myInstance = new NullProperties();
}
