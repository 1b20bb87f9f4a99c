package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLNoteLink;

/**
 * Enumeration of note links. The typed next method and nextElement advance the same cursor.
 */
public interface UMLNoteLinkEnumeration extends UMLLinkEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLNoteLink</tt>.
     *
     * @return UMLNoteLink
     */
    UMLNoteLink nextUMLNoteLink();
}
