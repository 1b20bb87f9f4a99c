package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of an action of a state.
 */
public interface UMLAction extends UMLElement {
}
