package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLMember;

import java.util.Enumeration;

/**
 * This class is used for iterating through collection of member objects.
 * Calling accept_to_all calls the accept(UMLVisitor) method of each of the
 * Member objects.
 */
public class UMLMemberEnumeration extends UMLElementEnumeration {
    /**
     * Base for the attribute enumeration.
     */
    public UMLMemberEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLMember getNextUMLMember() {
        if (imp != null) {
        	// All typed getters share one cursor, so each call uses up one item.
        	return (UMLMember)LegacyFactory.create(imp.nextElement());
        }
        return null;
    }
}
