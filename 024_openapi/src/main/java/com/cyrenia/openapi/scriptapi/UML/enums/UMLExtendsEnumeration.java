/*
 * Link enumeration for extends relationships; getNextUMLExtends converts the next underlying item
 * with LegacyFactory.create and casts it, returning null if the enumeration is null.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLExtends;

import java.util.Enumeration;

public class UMLExtendsEnumeration extends UMLLinkEnumeration {
    public UMLExtendsEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLExtends getNextUMLExtends() {
        if (imp != null) {
            return (UMLExtends) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
