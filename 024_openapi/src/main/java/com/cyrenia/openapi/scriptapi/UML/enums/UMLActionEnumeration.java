/*
 * Typed element enumeration whose getNextUMLAction wraps the next raw item via
 * LegacyFactory.create and casts it to UMLAction; a null enumeration yields null.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLAction;

import java.util.Enumeration;

public class UMLActionEnumeration extends UMLElementEnumeration {
    public UMLActionEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLAction getNextUMLAction() {
        if (imp != null) {
            return (UMLAction) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }
}
