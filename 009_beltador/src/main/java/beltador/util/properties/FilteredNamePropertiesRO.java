package beltador.util.properties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;

import beltador.util.InvertibleFunction;
import beltador.util.enum_.FilterEnumeration;
import beltador.util.nullObject.NullPropertyChangeSupport;

/**
 * IPropertiesRO implementation which uses a given filtered name space 
 * in order to associate one set of properties with another.  This provides
 * that capability without having to create a copy of the base properties.
 * <b>getProperty</b> calls will pass the given name
 * through the filter to a base <b>getProperty</b> call.  PropertiesNames
 * will be translated from the unfiltered name space to the filtered name
 * space.  Property change events will be provided using the filtered
 * names.
 *
 */
public class FilteredNamePropertiesRO implements IPropertiesRO {
	/**
	 * Creates a new FilterNameProperties instance which gets its
	 * properties from the specified IProperties instance and uses
	 * the specified filter to map properties from the specified 
	 * properties. 
	 */
	public FilteredNamePropertiesRO(
		IPropertiesRO base, 
		InvertibleFunction filter
	) {
		myBase = base;
		myFilter = filter;
	}
	
	/**
	 * Gets the property value for the specified property name by 
	 * {de-,}mapping it through the filter before querying the base property.
	 */
	public String getProperty(String key, String defaultValue) {
		// A null inverse means the name has no counterpart in the base, so the default is returned
		// without querying the base.
		String filteredKey = (String)getFilter().executeInverse(key);
		if(filteredKey == null) return defaultValue;
		
		return getBase().getProperty(filteredKey, defaultValue);
	}

	/**
	 * Gets property names transformed by the current filter.
	 */
	public Enumeration propertyNames() {
		// Each base name is passed through the filter as the enumeration is read, so names are
		// produced lazily and nothing is copied.
		return new FilterEnumeration(
			getBase().propertyNames(), 
			getFilter()
		);
	}

	/**
	 * Gets the base properties on which this properties instance is based.
	 * This should be used only by subclasses which need to provide
	 * additional behavior.
	 */
	protected IPropertiesRO getBase() {
		return myBase;
	}
	
	/**
	 * Registers the specified property change listener.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// The same first-listener and last-listener pattern as the vetoable support keeps exactly
		// one forwarder registered on the base while listeners exist.
		boolean addForwarder = NullPropertyChangeSupport
			.isNull(myChangeSupport);
		
		myChangeSupport = NullPropertyChangeSupport
			.addPropertyChangeListener(this, myChangeSupport, listener);
		
		addForwarder = addForwarder 
			&& !NullPropertyChangeSupport.isNull(myChangeSupport);
		
		if(addForwarder)
			getBase().addPropertyChangeListener(
					myPropertyChangeForwarder
			);
	}

	/**
	 * Unregisters the specified property change listener.  An 
	 * attempt to remove an unregistered listener has no effect.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		boolean removeForwarder = !NullPropertyChangeSupport
			.isNull(myChangeSupport);
			
		myChangeSupport = 
			NullPropertyChangeSupport
			.removePropertyChangeListener(
				this, 
				myChangeSupport, 
				listener
			);
			
		removeForwarder = removeForwarder 
			&& NullPropertyChangeSupport.isNull(myChangeSupport);
		
		if(removeForwarder)
			getBase().removePropertyChangeListener(
				myPropertyChangeForwarder
			);
	}

	protected void firePropertyChange(
		String key, 
		String oldValue, 
		String value
	) {
		getChangeSupport().firePropertyChange(key, oldValue, value);
	}

	protected void firePropertyChange(String key, String oldValue) {
		firePropertyChange(key, oldValue, getProperty(key, null));
	}

	protected InvertibleFunction getFilter() {
		return myFilter;
	}
	
	private PropertyChangeSupport getChangeSupport() {
		return myChangeSupport;
	}

	private PropertyChangeSupport myChangeSupport = 
		NullPropertyChangeSupport.getInstance();
	private PropertyChangeListener myPropertyChangeForwarder = 
		new PropertyChangeForwarder();
	private InvertibleFunction myFilter;
	private IPropertiesRO myBase;
	
	class PropertyChangeForwarder implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			// A base event whose name maps to null lies outside this name space and is dropped; a
			// null name, meaning many properties changed, is passed on unchanged.
			if(event.getPropertyName() != null) { 
				String result= (String)getFilter()
					.execute(event.getPropertyName());
				if(result != null)
					firePropertyChange(
						result, 
						(String)event.getOldValue(), 
						(String)event.getNewValue()
					);
			}
			else 
				firePropertyChange(
					null, 
					(String)event.getOldValue(), 
					(String)event.getNewValue()
				);
		}
	}
}
