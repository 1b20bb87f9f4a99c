package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a documentation property (a name and a value).
 */
public interface UMLProperty {
    /**
     * Returns the name of this property; null for the doc comment itself.
     */
    String getPropertyName();
    /**
     * Returns the value of this property.
     */
    String getPropertyValue();
}
