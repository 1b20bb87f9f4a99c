/*
 * Classifier enumeration for classes, whose getNextUMLClass consumes one underlying item, converts
 * it with LegacyFactory.create and casts it, or returns null for a null enumeration.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLClass;

import java.util.Enumeration;

public class UMLClassEnumeration extends UMLClassifierEnumeration {
    public UMLClassEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLClass getNextUMLClass() {
        if (imp != null) {
            return (UMLClass) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
