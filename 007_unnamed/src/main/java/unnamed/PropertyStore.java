/*
 * Keeps named values in a JGL HashMap and reports real changes through a PropertyChangeSupport
 * created on first use. setValue updates the map under the store's lock and fires the event
 * outside it, so listeners run without that lock held.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;

/**
 * Property map that notifies listeners only on real changes; setting null removes the key.
 * Also the writable string store of the ini reader (PropertyTable, PropertyView override its
 * string access).
 */
public class PropertyStore implements PropertyAccess
{
    public HashMap values;
    public PropertyChangeSupport changeSupport;
    
    public PropertyStore() {
        values = new HashMap();
    }
    
    public void addListener(PropertyChangeListener listener) {
        getChangeSupport().addPropertyChangeListener(listener);
    }
    
    public void clear() {
        values.clear();
    }
    
    /**
     * Suppresses the event when the new value is the same object as the old one or equals it; a
     * null property name skips these checks. Example: setting "mode" to new Integer(2) twice fires
     * only on the first call.
     */
    public void firePropertyChange2(String property, Object oldValue, Object newValue) {
        if (property != null) {
            if (newValue == oldValue) {
                return;
            }
            if (newValue != null && newValue.equals(oldValue)) {
                return;
            }
        }
        getChangeSupport().firePropertyChange(property, oldValue, newValue);
    }
    
    public Object getValue(String property) {
        if (property == null) {
            return null;
        }
        return values.get(property);
    }
    
    /**
     * Synchronized lazy creation, so concurrent first listeners share one support object.
     */
    public synchronized PropertyChangeSupport getChangeSupport() {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        return changeSupport;
    }
    
    public void removeListener(PropertyChangeListener listener) {
        getChangeSupport().removePropertyChangeListener(listener);
    }
    
    public void setValue(String property, Object value) {
        if (property == null) {
            return;
        }
        Object oldValue;
        synchronized (this) {
            // A null value removes the key, and the removed value becomes the old value of the
            // event.
            if (value == null) {
                oldValue = values.remove(property);
            } else {
                oldValue = values.put(property, value);
            }
        }
        firePropertyChange2(property, oldValue, value);
    }

    /**
     * Non-string values come back through toString; a missing key gives defaultValue.
     */
    public String getProperty(String key, String defaultValue) {
        Object value = getValue(key);
        return value != null ? value.toString() : defaultValue;
    }

    public Enumeration propertyNames() {
        return values.keys();
    }

    public void put(String key, String value) {
        setValue(key, value);
    }

    /** Same as put. */
    public void setProperty(String key, String value) {
        put(key, value);
    }
}
