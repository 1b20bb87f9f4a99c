package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLCollaborationDiagram</tt> interface is a collaboration diagram.
 */
public interface UMLCollaborationDiagram extends UMLInteractionDiagram {
}
