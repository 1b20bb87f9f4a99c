package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of an actor.
 */
public interface UMLActor extends UMLClassifier {
}
