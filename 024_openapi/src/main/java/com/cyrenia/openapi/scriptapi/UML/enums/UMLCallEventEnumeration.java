/*
 * Event enumeration for call events, where getNextUMLCallEvent converts the next underlying item
 * with LegacyFactory.create and casts it, falling back to null for a missing enumeration.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLCallEvent;

import java.util.Enumeration;

public class UMLCallEventEnumeration extends UMLEventEnumeration {
    public UMLCallEventEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLCallEvent getNextUMLCallEvent() {
        if (imp != null) {
            return (UMLCallEvent) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
