package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a change event.
 */
public interface UMLChangeEvent extends UMLEvent {
}
