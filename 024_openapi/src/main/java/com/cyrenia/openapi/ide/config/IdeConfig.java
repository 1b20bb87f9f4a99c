package com.cyrenia.openapi.ide.config;

import java.beans.PropertyChangeListener;

/**
 * One level of the configuration (e.g. <code>$default</code> or <code>$project</code>):
 * named string properties.
 */
public interface IdeConfig {

    /**
     * Returns the value of a property.
     * @param name the property name
     * @param defaultValue returned when the property is not set
     * @return the value
     */
    String getProperty(String name, String defaultValue);

    /**
     * Sets a property; a null value removes it.
     * @param name the property name
     * @param value the value
     */
    void putProperty(String name, String value);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
