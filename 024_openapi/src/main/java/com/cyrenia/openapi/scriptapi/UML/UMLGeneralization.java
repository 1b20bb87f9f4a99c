package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a generalization.
 */
public interface UMLGeneralization extends UMLLink {
    /**
     * Returns the more specific element.
     */
    UMLGeneralizableElement getSubtype();
    /**
     * Returns the more general element.
     */
    UMLGeneralizableElement getSupertype();
    /**
     * Determines whether this is an implementation rather than an extension.
     */
    boolean isImplementation();
}
