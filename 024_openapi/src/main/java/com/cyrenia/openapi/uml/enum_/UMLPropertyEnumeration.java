package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLProperty;

import java.util.Enumeration;

/**
 * Enumeration of properties. The typed next method and nextElement advance the same cursor.
 */
public interface UMLPropertyEnumeration extends Enumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLProperty</tt>.
     *
     * @return UMLProperty
     */
    UMLProperty nextUMLProperty();
}
