package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLInternalTransition;

/**
 * Enumeration of internal transitions. The typed next method and nextElement advance the same cursor.
 */
public interface UMLInternalTransitionEnumeration extends UMLElementEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLInternalTransition</tt>.
     *
     * @return UMLInternalTransition
     */
    UMLInternalTransition nextUMLInternalTransition();
}
