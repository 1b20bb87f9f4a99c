package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLUses;

/**
 * Enumeration of uses relationships. The typed next method and nextElement advance the same cursor.
 */
public interface UMLUsesEnumeration extends UMLLinkEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLUses</tt>.
     *
     * @return UMLUses
     */
    UMLUses nextUMLUses();
}
