package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLClass;

/**
 * Enumeration of classes. The typed next method and nextElement advance the same cursor.
 */
public interface UMLClassEnumeration extends UMLClassifierEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLClass</tt>.
     *
     * @return UMLClass
     */
    UMLClass nextUMLClass();
}
