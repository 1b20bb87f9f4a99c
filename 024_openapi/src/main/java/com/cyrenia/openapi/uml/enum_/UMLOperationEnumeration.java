package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLOperation;

/**
 * Enumeration of operations. The typed next method and nextElement advance the same cursor.
 */
public interface UMLOperationEnumeration extends UMLMemberEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLOperation</tt>.
     *
     * @return UMLOperation
     */
    UMLOperation nextUMLOperation();
}
