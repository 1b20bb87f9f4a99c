package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a syncbar (a fork or join bar) of a state diagram.
 */
public interface UMLSyncbar extends UMLState {
}
