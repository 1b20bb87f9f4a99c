package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLNote;

/**
 * Enumeration of notes. The typed next method and nextElement advance the same cursor.
 */
public interface UMLNoteEnumeration extends UMLLinkEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLNote</tt>.
     *
     * @return UMLNote
     */
    UMLNote nextUMLNote();
}
