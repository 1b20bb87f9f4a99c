package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a collaboration diagram.
 */
public interface UMLCollaborationDiagram extends UMLInteractionDiagram {
}
