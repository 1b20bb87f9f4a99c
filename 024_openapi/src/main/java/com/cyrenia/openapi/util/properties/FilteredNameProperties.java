/*
 * Writable form of FilteredNamePropertiesRO over an IProperties base. Writes are mapped to base
 * names and stored in the base, whose own veto and change events come back through forwarders
 * renamed into this view's names. The veto forwarder is registered on the base only when this view
 * gets its first vetoable listener, the same way the change forwarder is.
 */
package com.cyrenia.openapi.util.properties;

import com.cyrenia.openapi.util.function.InvertibleFunction;
import com.cyrenia.openapi.util.nullObject.NullVetoableChangeSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

public class FilteredNameProperties
	extends FilteredNamePropertiesRO
	implements IProperties {

	private VetoableChangeSupport myVetoableSupport = NullVetoableChangeSupport.getInstance();
	/**
	 * A PropertyVetoException thrown by a listener of this view is not caught here. The base's
	 * VetoableChangeSupport therefore sees the veto as coming from its own listener, and the base
	 * can refuse the change, as DictionaryProperties.putProperty does. A null name is passed on
	 * unchanged.
	 */
	private VetoableChangeListener myVetoableChangeForwarder =
		new VetoableChangeListener() {
		public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
			if (event.getPropertyName() != null) {
				// A base name outside this name space maps to null and is not passed on.
				String key = (String) getFilter().execute(event.getPropertyName());
				if (key != null) {
					fireVetoableChange(key, (String) event.getOldValue(), (String) event.getNewValue());
				}
			} else {
				fireVetoableChange(null, (String) event.getOldValue(), (String) event.getNewValue());
			}
		}
	};

	public FilteredNameProperties(IProperties base, InvertibleFunction filter) {
		super(base, filter);
	}

	public void addVetoableChangeListener(VetoableChangeListener listener) {
		// This records whether this is the first listener, since only that add attaches the
		// forwarder.
		boolean addForwarder = NullVetoableChangeSupport.isNull(myVetoableSupport);
		myVetoableSupport =
			NullVetoableChangeSupport.addVetoableChangeListener(
				this,
				myVetoableSupport,
				listener);

		addForwarder = addForwarder && ! NullVetoableChangeSupport.isNull(myVetoableSupport);
		if (addForwarder) {
			getWritableBase().addVetoableChangeListener(myVetoableChangeForwarder);
		}
	}

	/*
	 * Convenience method to fire a <code>VetoableChange</code> for the given key with the given new
	 * value. The old value is retrieved with getProperty(). 
	 */
	protected void fireVetoableChange(String key, String value)
		throws PropertyVetoException {

		// The old value is read through this view, so key must be a visible name.
		fireVetoableChange(key, getProperty(key, null), value);
	}
	
	protected void fireVetoableChange(String key, String oldValue, String value) 
		throws PropertyVetoException {

		getVetoableSupport().fireVetoableChange(key, oldValue, value);
	}

	private VetoableChangeSupport getVetoableSupport() {
		return myVetoableSupport;
	}
	
	protected IProperties getWritableBase() {
		// The cast holds because the constructor accepts only an IProperties base.
		return ((IProperties) getBase());
	}

	public void putProperty(String key, String value) {
		// A name outside the view is dropped silently with no event. Otherwise the base does the
		// write and fires the events that reach this view's listeners through the forwarders.
		String filteredKey = (String) getFilter().executeInverse(key);
		if (filteredKey == null) {
			return;
		}
		getWritableBase().putProperty(filteredKey, value);
	}

	public void removeVetoableChangeListener(VetoableChangeListener listener) {
		// This uses the same transition test as removePropertyChangeListener in the read-only
		// class.
		boolean removeForwarder = ! NullVetoableChangeSupport.isNull(myVetoableSupport);
		myVetoableSupport =
			NullVetoableChangeSupport.removeVetoableChangeListener(
				this,
				myVetoableSupport,
				listener);

			removeForwarder = removeForwarder && NullVetoableChangeSupport.isNull(myVetoableSupport);
			if (removeForwarder) {
				getWritableBase().removeVetoableChangeListener(myVetoableChangeForwarder);
			}
	}
}
