package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLReference;

import java.util.Enumeration;

/**
 * Enumeration of diagram references. The typed next method and nextElement advance the same cursor.
 */
public interface UMLReferenceEnumeration extends Enumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLReference</tt>.
     *
     * @return UMLReference
     */
    UMLReference nextUMLReference();
}
