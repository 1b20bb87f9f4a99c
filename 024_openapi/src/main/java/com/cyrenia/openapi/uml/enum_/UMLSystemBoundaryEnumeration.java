package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLSystemBoundary;

/**
 * Enumeration of system boundaries. The typed next method and nextElement advance the same cursor.
 */
public interface UMLSystemBoundaryEnumeration extends UMLContainerEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLSystemBoundary</tt>.
     *
     * @return UMLSystemBoundary
     */
    UMLSystemBoundary nextUMLSystemBoundary();
}
