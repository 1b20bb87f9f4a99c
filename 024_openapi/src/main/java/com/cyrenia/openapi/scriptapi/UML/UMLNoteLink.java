package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a link between a note and an element.
 */
public interface UMLNoteLink extends UMLLink {
    /**
     * Returns the annotated element.
     */
    UMLElement getElement();
    /**
     * Returns the note.
     */
    UMLNote getNoteElement();
}
