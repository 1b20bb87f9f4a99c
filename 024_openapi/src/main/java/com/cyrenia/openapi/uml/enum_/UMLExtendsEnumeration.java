package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLExtends;

/**
 * Enumeration of extends relationships. The typed next method and nextElement advance the same cursor.
 */
public interface UMLExtendsEnumeration extends UMLLinkEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLExtends</tt>.
     *
     * @return UMLExtends
     */
    UMLExtends nextUMLExtends();
}
