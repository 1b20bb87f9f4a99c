package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLLink;

/**
 * Enumeration of links. The typed next method and nextElement advance the same cursor.
 */
public interface UMLLinkEnumeration extends UMLElementEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLLink</tt>.
     *
     * @return UMLLink
     */
    UMLLink nextUMLLink();
}
