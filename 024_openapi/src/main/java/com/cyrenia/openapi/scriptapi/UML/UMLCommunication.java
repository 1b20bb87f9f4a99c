package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a communication between an actor and a use case.
 */
public interface UMLCommunication extends UMLLink {
}
