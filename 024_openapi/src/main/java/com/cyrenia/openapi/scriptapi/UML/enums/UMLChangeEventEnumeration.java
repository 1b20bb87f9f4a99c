/*
 * Event enumeration for change events: each getNextUMLChangeEvent call consumes one underlying
 * item, converts it with LegacyFactory.create and casts it; null comes back without an
 * enumeration.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLChangeEvent;

import java.util.Enumeration;

public class UMLChangeEventEnumeration extends UMLEventEnumeration {
    public UMLChangeEventEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLChangeEvent getNextUMLChangeEvent() {
        if (imp != null) {
            return (UMLChangeEvent) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
