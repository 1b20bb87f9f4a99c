/*
 * Element enumeration for events and base of the call and change event enumerations;
 * getNextUMLEvent converts and casts the next item via LegacyFactory.create, or yields null
 * without an enumeration.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLEvent;

import java.util.Enumeration;

public class UMLEventEnumeration extends UMLElementEnumeration {
    public UMLEventEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLEvent getNextUMLEvent() {
        if (imp != null) {
            return (UMLEvent) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
