package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLObject;

/**
 * Enumeration of objects. The typed next method and nextElement advance the same cursor.
 */
public interface UMLObjectEnumeration extends UMLElementEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLObject</tt>.
     *
     * @return UMLObject
     */
    UMLObject nextUMLObject();
}
