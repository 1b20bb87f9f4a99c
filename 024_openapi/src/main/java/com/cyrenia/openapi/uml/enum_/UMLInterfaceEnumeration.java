package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLInterface;

/**
 * Enumeration of interfaces. The typed next method and nextElement advance the same cursor.
 */
public interface UMLInterfaceEnumeration extends UMLClassifierEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLInterface</tt>.
     *
     * @return UMLInterface
     */
    UMLInterface nextUMLInterface();
}
