package beltador.util.properties;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

/**
 * IPropertiesRO is a read-only form of Properties.  It provides mechanisms
 * to access the values of properties and provides change notification.
 */

public interface IPropertiesRO {
    /**
     * Default null instance of IPropertiesRO
     */
    public static final IPropertiesRO NULL = NullPropertiesRO.getNullPropertiesRO();

    /**
    * Get the value of the property with the <b>propertyName</b>.  
    * If none exists, the <b>defaultValue</b> is returned instead.
    */
    abstract public String getProperty(String propertyName, String defaultValue);

    /**
    * Gets an Enumeration of the names of all the properties, which permits
    * sequential access to the underlying property storage.
    */
    abstract public Enumeration propertyNames();

    /**
    * Registers a listener which is notified when a property changes,
    * including the <b>propertyName</b> of the property which has changed.
    * The listener is able to track an implicitly bound property in this way.
    */
    abstract public void addPropertyChangeListener(PropertyChangeListener listener);

    /**
    * Unregisters a PropertyChangeListener 
    */
    abstract public void removePropertyChangeListener(PropertyChangeListener listener);

}
