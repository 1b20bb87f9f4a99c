package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLBusinessEntity;

/**
 * Enumeration of business entities. The typed next method and nextElement advance the same cursor.
 */
public interface UMLBusinessEntityEnumeration extends UMLClassifierEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLBusinessEntity</tt>.
     *
     * @return UMLBusinessEntity
     */
    UMLBusinessEntity nextUMLBusinessEntity();
}
