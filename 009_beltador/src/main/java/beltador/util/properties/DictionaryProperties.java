package beltador.util.properties;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import beltador.util.nullObject.NullPropertyChangeSupport;
import beltador.util.nullObject.NullVetoableChangeSupport;

/**
 * An implementation of IProperties which stores its properties in a 
 * Dictionary. 
 *
 */
public class DictionaryProperties implements IProperties {

	/**
	* Creates a new DictionaryProperties instance using the specified
	* Dictionary for its property storage.  Note, the Dictionary is not
	* cleared when this instance is created, so currently held mappings
	* will be inherited as part of the new instance.
	*/
	public DictionaryProperties(Dictionary impl) {
		myImplementation = impl;
	}

	/**
	* Creates a new DictionaryProperties instance.
	*/
	public DictionaryProperties() {
		this(new Hashtable());
	}

	/**
	* Performs a property name lookup
	* @return the property value or <b>defaultValue</b> if no value exists.
	*/
	public String getProperty(String key, String defaultValue) {
		// A stored value that is not a String makes this cast throw ClassCastException.
		String result = (String)getImplementation().get(key);
		return (result != null ? result : defaultValue);
	}

	/**
	* Gets the names of all the properties managed.
	*/
	public Enumeration propertyNames() {
		return getImplementation().keys();
	}

	/**
	* This listener will be notified whenever <b>putProperty</b> commits a
	* new value for a property name.
	*/
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// The field starts as the shared null support object; the helper returns the support to
		// use from now on, so the result must be stored back.
		myChangeSupport = 
			NullPropertyChangeSupport
				.addPropertyChangeListener(
					this, 
					myChangeSupport, 
					listener
				);
	}

	/**
	* Removes a registered PropertyChangeListener.  Removing an unregisterd
	* listener is a no-op.
	*/
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		// The returned support replaces the field, which may return it to the shared null
		// instance.
		myChangeSupport = 
			NullPropertyChangeSupport
				.removePropertyChangeListener(
					this, 
					myChangeSupport, 
					listener
				);
	}

	/**
	* Sets the property value.  Any previously managed value is overwritten.
	* Registered VetoableChangeListeners are allowed to veto the change, 
	* which does not modify the property value.
	* Registered PropertyListeners are notified of the change.
	*/
	public void putProperty(String key, String value) {
		// The old value is read before the change so listeners see the value being replaced; a
		// missing key gives null.
		String oldValue = getProperty(key, null);

		try {
			// Vetoing happens before the store, so a veto leaves the dictionary untouched and no
			// property change event is fired.
			fireVetoableChange(key, oldValue, value);
			// A null value removes the key, because a Hashtable cannot hold null values; putting
			// null is therefore the way to delete a property.
			if(value != null)
				getImplementation().put(key, value);
			else getImplementation().remove(key);
			firePropertyChange(key, oldValue, value);
			
		} catch(PropertyVetoException pve) {
			/* do nothing - no commit */
		}
	}

	public void addVetoableChangeListener(VetoableChangeListener listener) {
		myVetoableSupport = 
			NullVetoableChangeSupport
				.addVetoableChangeListener(
					this, 
					myVetoableSupport, 
					listener
				);
	}

	public void removeVetoableChangeListener(VetoableChangeListener listener) {
		myVetoableSupport = 
			NullVetoableChangeSupport
				.removeVetoableChangeListener(
					this, 
					myVetoableSupport, 
					listener
				);
	}

	/**
	 * Clears all property settings, or more accurately, 
	 * sets the value of all property settings to null.
	 */
	public void clear() {
		// The key names are copied before any removal, since removing keys while walking the
		// dictionary's own key enumeration is not dependable. A vetoed removal leaves the key
		// in place.
		Vector names = new Vector();
		for (
			Enumeration keys = propertyNames(); 
			keys.hasMoreElements();
		) {
			names.addElement(keys.nextElement());
		}
		for (Enumeration keys = names.elements(); keys.hasMoreElements();) {
			putProperty((String)keys.nextElement(), null);
		}
	}

	protected Dictionary getImplementation() {
		return myImplementation;
	}

	protected void firePropertyChange(
		String key, 
		String oldValue, 
		String value
	) {
		getChangeSupport().firePropertyChange(key, oldValue, value);
	}

	protected void fireVetoableChange(
		String key,
		String oldValue,
		String value
	) throws PropertyVetoException {
		getVetoableSupport().fireVetoableChange(key, oldValue, value);
	}

	/**
	 * The new value is read from storage, so this overload must be called after the change is
	 * committed.
	 */
	protected void firePropertyChange(String key, String oldValue) {
		firePropertyChange(key, oldValue, getProperty(key, null));
	}

	/**
	 * The old value is read from storage, so this overload must be called before the change is
	 * committed.
	 */
	protected void fireVetoableChange(String key, String value) 
		throws PropertyVetoException {

		fireVetoableChange(key, getProperty(key, null), value);
	}

	private PropertyChangeSupport getChangeSupport() {
		return myChangeSupport;
	}

	private VetoableChangeSupport getVetoableSupport() {
		return myVetoableSupport;
	}

	private PropertyChangeSupport myChangeSupport = 
		NullPropertyChangeSupport.getInstance();
	private VetoableChangeSupport myVetoableSupport = 
		NullVetoableChangeSupport.getInstance();
	private Dictionary myImplementation;
}
