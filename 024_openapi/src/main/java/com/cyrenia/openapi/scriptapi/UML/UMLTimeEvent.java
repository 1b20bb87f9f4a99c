package com.cyrenia.openapi.scriptapi.UML;

/**
 * A time event is an event; visitors reach it through visitTimeEvent, which falls back to
 * visitEvent.
 */
public interface UMLTimeEvent extends UMLEvent {
	/**
     * Returns the description of this TimeEvent.
     * @return description of the TimeEvent.
     */
    String getDescription();
}
