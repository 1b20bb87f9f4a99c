package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of an event.
 */
public interface UMLEvent extends UMLElement {
    /**
     * Returns the parameters of this event.
     */
    String getParameters();
    /**
     * Returns the target of this event.
     */
    String getTarget();
}
