package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLNodeReference;

/**
 * Enumeration of node references. The typed next method and nextElement advance the same cursor.
 */
public interface UMLNodeReferenceEnumeration extends UMLReferenceEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLNodeReference</tt>.
     *
     * @return UMLNodeReference
     */
    UMLNodeReference nextUMLNodeReference();
}
