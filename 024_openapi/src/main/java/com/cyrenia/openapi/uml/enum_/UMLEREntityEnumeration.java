package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLEREntity;

/**
 * Enumeration of ER entities. The typed next method and nextElement advance the same cursor.
 */
public interface UMLEREntityEnumeration extends UMLClassifierEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLEREntity</tt>.
     *
     * @return UMLEREntity
     */
    UMLEREntity nextUMLEREntity();
}
