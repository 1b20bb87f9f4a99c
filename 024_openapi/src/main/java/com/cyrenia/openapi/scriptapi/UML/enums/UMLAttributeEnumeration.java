package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLAttribute;

import java.util.Enumeration;

/**
 * This class is used for iterating through collection of attribute objects.
 * Calling accept_to_all calls the accept(UMLVisitor) method of each of the
 * Attribute objects.
 */
public class UMLAttributeEnumeration extends UMLMemberEnumeration {
    /**
     * Attributes are members, so getNextUMLMember also works on this enumeration.
     */
    public UMLAttributeEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLAttribute getNextUMLAttribute() {
        if (imp != null) {
        	return (UMLAttribute)LegacyFactory.create(imp.nextElement());
        }
        return null;
    }
}
