package com.cyrenia.openapi.scriptapi.UML;

/**
 * This interface represents a use case diagram.
 */
public interface UMLUseCaseDiagram extends UMLPackage {
}
