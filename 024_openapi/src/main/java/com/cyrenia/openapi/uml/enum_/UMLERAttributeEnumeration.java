package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLERAttribute;

/**
 * Enumeration of ER attributes. The typed next method and nextElement advance the same cursor.
 */
public interface UMLERAttributeEnumeration extends UMLMemberEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLERAttribute</tt>.
     *
     * @return UMLERAttribute
     */
    UMLERAttribute nextUMLERAttribute();
}
