/*
 * Read-only view of another property set under renamed keys. The InvertibleFunction maps base
 * names to visible names with execute and visible names back to base names with executeInverse; a
 * null result marks a name outside this view. Lookups and name listings go through the filter.
 * Base change events are translated by a forwarder that is attached to the base only once this
 * view has listeners of its own, and they are re-fired with this object as the source.
 */
package com.cyrenia.openapi.util.properties;

import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.InvertibleFunction;
import com.cyrenia.openapi.util.nullObject.NullPropertyChangeSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;

/**
 * Filtered representation of an IPropertiesRO.
 * Allow to filter/modify the keys of the underlying IPropertiesRO.
 */
public class FilteredNamePropertiesRO implements IPropertiesRO {

	private PropertyChangeSupport myChangeSupport = NullPropertyChangeSupport.getInstance();
	private PropertyChangeListener myPropertyChangeForwarder =
		new PropertyChangeListener() {
			/**
			 * The event is forwarded to registered listeners, replacing the name
			 * with the mapped version.
			 */
			public void propertyChange(PropertyChangeEvent event) {
				// A null property name means several properties changed at once, so it is passed
				// on unchanged. A named change is renamed: for a filter whose execute turns
				// "app.size" into "size", the event is re-fired as "size". Names the filter maps
				// to null are dropped.
				if (event.getPropertyName() != null) {
					String result = (String) getFilter().execute(event.getPropertyName());
					if (result == null) {
						return;
					}
					firePropertyChange(
							result,				
							(String) event.getOldValue(),
							(String) event.getNewValue());				
				} else {
					firePropertyChange(null, (String) event.getOldValue(), (String) event.getNewValue());
				}
			}
	};

	private InvertibleFunction myFilter;
	private IPropertiesRO myBase;
	
	public FilteredNamePropertiesRO(IPropertiesRO base, InvertibleFunction filter) {
		myBase = base;
		myFilter = filter;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// The forwarder is attached only on the switch from the shared null support to a real one,
		// so a second listener does not register it on the base twice.
		boolean addForwarder = NullPropertyChangeSupport.isNull(myChangeSupport);
		myChangeSupport =
			NullPropertyChangeSupport.addPropertyChangeListener(
				this,
				myChangeSupport,
				listener);

		addForwarder = addForwarder && ! NullPropertyChangeSupport.isNull(myChangeSupport);
		if (addForwarder) {
			getBase().addPropertyChangeListener(myPropertyChangeForwarder);
		}
	}
	
	/**
	 * Fire a property change with the given key and old value. The new value is retrieved using
	 * getProperty(). 
	 */
	protected void firePropertyChange(String key, String oldValue) {
		// The new value is read through this view, so key must be a visible name.
		firePropertyChange(key, oldValue, getProperty(key, null));
	}

	protected void firePropertyChange(String key, String oldValue, String value) {
		// PropertyChangeSupport skips the event when the old and new values are equal and
		// non-null.
		getChangeSupport().firePropertyChange(key, oldValue, value);
	}
	
	protected IPropertiesRO getBase() {
		return myBase;
	}
	
	private PropertyChangeSupport getChangeSupport() {
		return myChangeSupport;
	}
	
	protected InvertibleFunction getFilter() {
		return myFilter;
	}
		
	public String getProperty(String key, String defaultValue) {
		// A visible name that the filter cannot map back counts as absent and yields the default
		// without asking the base.
		String filteredKey = (String) getFilter().executeInverse(key);
		if (filteredKey == null) {
			return defaultValue;
		}

		return getBase().getProperty(filteredKey, defaultValue);
	}

	public Enumeration propertyNames() {
		// Each base name goes through the same execute mapping that the forwarder uses.
		return new FilterEnumeration(getBase().propertyNames(), getFilter());
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		boolean removeForwarder = ! NullPropertyChangeSupport.isNull(myChangeSupport);
		myChangeSupport =
			NullPropertyChangeSupport.removePropertyChangeListener(
				this,
				myChangeSupport,
				listener);

			// The forwarder is detached only when this call leaves the support identical to the
			// shared null instance.
			removeForwarder = removeForwarder && NullPropertyChangeSupport.isNull(myChangeSupport);
			if (removeForwarder) {
				getBase().removePropertyChangeListener(myPropertyChangeForwarder);
			}
	}
}
