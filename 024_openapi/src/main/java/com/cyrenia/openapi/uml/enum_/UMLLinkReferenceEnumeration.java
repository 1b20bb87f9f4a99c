package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLLinkReference;

/**
 * Enumeration of link references. The typed next method and nextElement advance the same cursor.
 */
public interface UMLLinkReferenceEnumeration extends UMLReferenceEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLLinkReference</tt>.
     *
     * @return UMLLinkReference
     */
    UMLLinkReference nextUMLLinkReference();
}
