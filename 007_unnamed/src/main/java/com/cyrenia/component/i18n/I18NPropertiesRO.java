package com.cyrenia.component.i18n;

import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

/**
* Proxy implementation that delegates request
* for properties through the Resource Manager.
* <p>
*
* @see     java.util.Properties
*/

public class I18NPropertiesRO implements IPropertiesRO {

    /* Subsystem (resource bundle) the properties are read from */
    public String subsystem=null;

    /**
     * Creates a Properties proxy implementation around the
     * resource manager.
     *
     * @param subsystem the resource subsystem to read from
     */
    public I18NPropertiesRO( String subsystem ) {
        this.subsystem=subsystem;
    }

    /**
     * Adds the specified property change listener to this class.
     *
     * @param pcl the PropertyChange listener
     */
    public void addPropertyChangeListener( PropertyChangeListener pcl ) {
    }

    /**
     * Returns a Properties attributes value from the resource manager.
     *
     * @param key the attribute key
     * @param default_ value returned when the resource is missing
     * @return (String) value of the attribute
     */
    public String getProperty( String key, String default_ ) {
        // Both a missing bundle and a missing key come back as RESOURCE_MISSING, which is matched
        // by value, so a real translation whose text is exactly "Resource missing" is also
        // replaced by default_.
        String message = ResourceManager.getMessage( subsystem, key );
        if ( message.equals( ResourceManager.RESOURCE_MISSING ))
            message = default_;
        return message;
    }

    /**
     * Returns an Enumeration of all the Properties
     * keys in the resource manager.
     *
     * @return Enumeration of keys
     */
    public Enumeration propertyNames() {
        // Keys come from the bundle for the language and region current when the subsystem was
        // first loaded; with the default implementation a missing bundle gives an empty
        // enumeration.
        return ResourceManager.messageNames(subsystem);
    }

    /**
     * Removes the specified property change listener from this class.
     *
     * @param pcl the PropertyChange listener
     */
    public void removePropertyChangeListener( PropertyChangeListener pcl ) {
    }
}
