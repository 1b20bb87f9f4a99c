package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLAssociation;

/**
 * Enumeration of associations. The typed next method and nextElement advance the same cursor.
 */
public interface UMLAssociationEnumeration extends UMLLinkEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLAssociation</tt>.
     *
     * @return UMLAssociation
     */
    UMLAssociation nextUMLAssociation();
}
