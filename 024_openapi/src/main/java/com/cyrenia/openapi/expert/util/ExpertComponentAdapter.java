package com.cyrenia.openapi.expert.util;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.openapi.util.properties.DictionaryProperties;
import com.cyrenia.openapi.util.properties.IProperties;

import java.awt.Component;
import java.util.Enumeration;

/**
 * Makes any component an expert component.
 */
public class ExpertComponentAdapter implements ExpertComponent {

    private Component myComponent;
    private String myPropertyName;
    private String myName;
    private boolean myExposeProperty;
    private IProperties myUIProperties = new DictionaryProperties();
    private Expert myExpert;

    /**
     * @param component the component shown
     * @param propertyName the expert property the component sets, or null
     * @param name the name of the expert component
     * @param exposeProperty true if the property must be set before the expert goes on
     */
    public ExpertComponentAdapter(Component component, String propertyName, String name, boolean exposeProperty) {
        myComponent = component;
        myPropertyName = propertyName;
        myName = name;
        myExposeProperty = exposeProperty;
    }

    public String getName() {
        return myName;
    }

    public Component getUIComponent() {
        return myComponent;
    }

    public IProperties getUIProperties() {
        return myUIProperties;
    }

    public void install(Expert expert) {
        myExpert = expert;
    }

    public void deinstall(Expert expert) {
        if (myExpert == expert) {
            myExpert = null;
        }
    }

    public Enumeration requiredPropertyNames() {
        return myExposeProperty && myPropertyName != null
                ? new SingleEnumeration(myPropertyName)
                : EmptyEnumeration.getInstance();
    }
}
