package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a note.
 */
public interface UMLNote extends UMLNode {
    /**
     * Returns the text of this note.
     */
    String getText();
}
