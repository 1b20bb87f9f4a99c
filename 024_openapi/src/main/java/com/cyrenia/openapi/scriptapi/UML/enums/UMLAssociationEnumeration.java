package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLAssociation;

import java.util.Enumeration;

/**
 * This class is used for iterating through collection of association objects.
 * Calling accept_to_all calls the accept(UMLVisitor) method of each of the
 * Association objects.
 */
public class UMLAssociationEnumeration extends UMLLinkEnumeration implements Enumeration {
    /**
     * The extra implements clause repeats what UMLElementEnumeration already declares.
     */
    public UMLAssociationEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLAssociation getNextUMLAssociation() {
        if (imp != null) {
            return (UMLAssociation) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }
}
