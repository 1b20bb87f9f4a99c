/*
 * Element enumeration for association ends; getNextUMLAssociationEnd advances the wrapped
 * enumeration, wraps the item with LegacyFactory.create and casts it, or returns null if none was
 * supplied.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLAssociationEnd;

import java.util.Enumeration;

public class UMLAssociationEndEnumeration extends UMLElementEnumeration {
    public UMLAssociationEndEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLAssociationEnd getNextUMLAssociationEnd() {
        if (imp != null) {
            return (UMLAssociationEnd) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }
}
