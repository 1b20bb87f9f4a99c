package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLNote</tt> interface is a note shown on a diagram.
 */
public interface UMLNote extends UMLNode {
    /**
     * Returns the text of this note.
     */
    String getText();
}
