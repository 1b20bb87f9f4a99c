package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a signal event.
 */
public interface UMLSignalEvent extends UMLEvent {
    /**
     * Returns the signal of this event.
     */
    UMLSignal getSignal();
}
