/*
 * Classifier enumeration for interfaces; getNextUMLInterface converts the next underlying item
 * with LegacyFactory.create and casts it, returning null when the enumeration is null.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLInterface;

import java.util.Enumeration;

public class UMLInterfaceEnumeration extends UMLClassifierEnumeration {
    public UMLInterfaceEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLInterface getNextUMLInterface() {
        if (imp != null) {
            return (UMLInterface) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }
}
