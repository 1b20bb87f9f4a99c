package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a call event.
 */
public interface UMLCallEvent extends UMLEvent {
}
