package com.cyrenia.openapi.uml;

/**
 * The <code>UMLTimeEvent</code> interface represents an event
 * that is the passing of a designated amount of time.
 *
 * @see UMLEvent
 */
public interface UMLTimeEvent extends UMLEvent {
    /**
     * Returns a string that expresses the time event in a specific syntax
     *
     * @return String
     */
    String getDescription();
}
