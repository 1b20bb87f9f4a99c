package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLType;

import java.util.Enumeration;

/**
 * Enumeration of types. The typed next method and nextElement advance the same cursor.
 */
public interface UMLTypeEnumeration extends Enumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLType</tt>.
     *
     * @return UMLType
     */
    UMLType nextUMLType();
}
