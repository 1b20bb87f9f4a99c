package beltador.util.properties;

import java.beans.VetoableChangeListener;

/**
 * Properties permits access to stored configuration details which can
 * be accessed through a text key which will be referred to throughout this
 * documentation as <b>propertyName</b>.  The interface provides mechanisms
 * to fetch the corresponding <b>propertyValue</b> both as a default and as
 * a <b>defaultValue</b> fall back if no value is available.  Properties also
 * provides mechanisms to place new values in the Properties object.  
 * All property values are <b>String</b>s for simplicity.  Properties also 
 * permits the declaration of property change listeners so that notifications
 * can be made when the Properties object is modified.
 */
public interface IProperties extends IPropertiesRO {
	/**
	 * A commonly useful properties object with no properties
	 */
	public static final IProperties NULL = NullProperties.getNullProperties();
				
	/**
	* Replaces the value for the specified property with the 
	* specified value.
	*/
	void putProperty(String key, String value);

	/**
	 * Registers a listener who is notified whenever a property is modified.
	 * Listeners are also able to veto a property change that has not been
	 * committed yet, and is being published to listeners.
	 */
	void addVetoableChangeListener(VetoableChangeListener listener);

	/**
	 * Unregisters a registered VetoableChangeListener.
	 */
	void removeVetoableChangeListener(VetoableChangeListener listener);
}
