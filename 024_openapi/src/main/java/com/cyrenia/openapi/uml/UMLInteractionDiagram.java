package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLInteractionDiagram</tt> interface is an interaction (sequence or collaboration)
 * diagram.
 */
public interface UMLInteractionDiagram extends UMLDiagram {
}
