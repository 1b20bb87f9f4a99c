package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a sequence diagram.
 */
public interface UMLSequenceDiagram extends UMLInteractionDiagram {
}
