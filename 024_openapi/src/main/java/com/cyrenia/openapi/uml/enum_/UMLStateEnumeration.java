package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLState;

/**
 * Enumeration of states. The typed next method and nextElement advance the same cursor.
 */
public interface UMLStateEnumeration extends UMLElementEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLState</tt>.
     *
     * @return UMLState
     */
    UMLState nextUMLState();
}
