package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a signal.
 */
public interface UMLSignal extends UMLGeneralizableElement {
}
