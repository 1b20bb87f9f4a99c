package beltador.util.properties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import beltador.util.InvertibleFunction;
import beltador.util.nullObject.NullVetoableChangeSupport;

/**
 * An IProperties implementation which filters property names in 
 * order to associate another set of properties with this one.
 *
 */

public class FilteredNameProperties 
	extends FilteredNamePropertiesRO 
	implements IProperties {
	/**
	 * Creates a new FilterNameProperties instance which gets its
	 * properties from the specified IProperties instance and uses
	 * the specified filter to map properties from the specified 
	 * properties. 
	 */
	public FilteredNameProperties(
		IProperties base, 
		InvertibleFunction filter
	) {
		// The base must be writable; getWritableBase casts it back to IProperties.
		super(base, filter);
	}
	
	/**
	* Replaces the value for the specified property with the 
	* specified value.
	*/
	public void putProperty(String key, String value) {
		// The caller's name is mapped back into the base's name space; a name with no inverse
		// gives null and the put is dropped silently.
		String filteredKey = (String)getFilter().executeInverse(key);
		if(filteredKey == null) return;
		
		getWritableBase().putProperty(filteredKey, value);
	}

	/**
	 * Registers the specified vetoable property change listener.
	 */
	public void addVetoableChangeListener(VetoableChangeListener listener) {
		// The forwarder is registered on the base only when this object goes from having no
		// listeners to having at least one, so it is added to the base at most once.
		boolean addForwarder = NullVetoableChangeSupport
			.isNull(myVetoableSupport);
		
		myVetoableSupport = NullVetoableChangeSupport
			.addVetoableChangeListener(this, myVetoableSupport, listener);
		
		addForwarder = addForwarder 
			&& !NullVetoableChangeSupport.isNull(myVetoableSupport);
		if(addForwarder)
			getWritableBase().addVetoableChangeListener(
				myVetoableChangeForwarder
			);
	}

	/**
	 * Unregisters the specified vetoable property listener.  An 
	 * attempt to remove an unregistered listener has no effect.
	 */
	public void removeVetoableChangeListener(VetoableChangeListener listener) {
		// The forwarder is removed only when the last listener leaves, so base events stop
		// reaching this object once no one is listening.
		boolean removeForwarder = !NullVetoableChangeSupport
			.isNull(myVetoableSupport);
			
		myVetoableSupport = 
			NullVetoableChangeSupport
			.removeVetoableChangeListener(
				this, 
				myVetoableSupport, 
				listener
			);
			
		removeForwarder = removeForwarder 
			&& NullVetoableChangeSupport.isNull(myVetoableSupport);
		
		if(removeForwarder)
			getWritableBase().removeVetoableChangeListener(
				myVetoableChangeForwarder
			);
	}

	protected IProperties getWritableBase() {
		return (IProperties)getBase();
	}

	protected void fireVetoableChange(
		String key,
		String oldValue,
		String value
	) throws PropertyVetoException {

		getVetoableSupport().fireVetoableChange(key, oldValue, value);
	}

	/**
	 * The old value is looked up through the filter, so it is in this object's name space, not the
	 * base's.
	 */
	protected void fireVetoableChange(String key, String value) 
		throws PropertyVetoException {

		fireVetoableChange(key, getProperty(key, null), value);
	}

	private VetoableChangeSupport getVetoableSupport() {
		return myVetoableSupport;
	}

	private VetoableChangeSupport myVetoableSupport = 
		NullVetoableChangeSupport.getInstance();
	private VetoableChangeListener myVetoableChangeForwarder = 
		new VetoableChangeForwarder();
	
	class VetoableChangeForwarder implements VetoableChangeListener {
		public void vetoableChange(PropertyChangeEvent event) 
			throws PropertyVetoException {
			
			// Base names are translated into this name space before re-firing. As in the property
			// change forwarder, a null translation is skipped rather than passed on as a null
			// name. A veto thrown here propagates back to the base and cancels its change.
			if(event.getPropertyName() != null) {
				String key = (String)getFilter().execute(event.getPropertyName());
				if(key != null)
					fireVetoableChange(
						key, 
						(String)event.getOldValue(), 
						(String)event.getNewValue()
					);
			}
			else 
				fireVetoableChange(
					null, 
					(String)event.getOldValue(), 
					(String)event.getNewValue()
				);
		}
	}
}
