package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLAttribute;

/**
 * Enumeration of attributes. The typed next method and nextElement advance the same cursor.
 */
public interface UMLAttributeEnumeration extends UMLMemberEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLAttribute</tt>.
     *
     * @return UMLAttribute
     */
    UMLAttribute nextUMLAttribute();
}
