package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLNoteLink</tt> interface is a link between a note and the element it annotates.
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
