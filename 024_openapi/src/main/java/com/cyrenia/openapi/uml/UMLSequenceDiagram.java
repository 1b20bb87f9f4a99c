package com.cyrenia.openapi.uml;

/**
 * The <code>UMLSequenceDiagram</code> represents Sequence diagram in the notation UML.
 *
 * @see UMLInteractionDiagram
 */
public interface UMLSequenceDiagram extends UMLInteractionDiagram {
}
