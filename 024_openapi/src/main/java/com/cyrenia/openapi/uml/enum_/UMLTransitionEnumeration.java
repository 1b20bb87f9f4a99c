package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLTransition;

/**
 * Enumeration of transitions. The typed next method and nextElement advance the same cursor.
 */
public interface UMLTransitionEnumeration extends UMLLinkEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLTransition</tt>.
     *
     * @return UMLTransition
     */
    UMLTransition nextUMLTransition();
}
