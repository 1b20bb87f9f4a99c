package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLAction;

/**
 * Enumeration of actions. The typed next method and nextElement advance the same cursor.
 */
public interface UMLActionEnumeration extends UMLElementEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLAction</tt>.
     *
     * @return UMLAction
     */
    UMLAction nextUMLAction();
}
