package com.cyrenia.openapi.expert;

import com.cyrenia.openapi.util.properties.IProperties;

import java.awt.Component;
import java.util.Enumeration;

/**
 * A part of an expert (wizard): a page, a field, a button bar, ... It is installed in
 * an expert before it is shown.
 */
public interface ExpertComponent {

    String getName();

    /**
     * Returns the component that shows this part.
     * @return the component
     */
    Component getUIComponent();

    /**
     * Returns the properties of the look of this part.
     * @return the properties
     */
    IProperties getUIProperties();

    void install(Expert expert);

    void deinstall(Expert expert);

    /**
     * Returns the names of the expert's properties this part needs set before the expert
     * can go on.
     * @return the property names
     */
    Enumeration requiredPropertyNames();
}
