package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of an interaction diagram.
 */
public interface UMLInteractionDiagram extends UMLPackage {
}
