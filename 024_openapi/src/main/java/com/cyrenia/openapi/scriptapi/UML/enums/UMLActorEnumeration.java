/*
 * Classifier enumeration narrowed to actors: getNextUMLActor wraps the next raw item through
 * LegacyFactory.create and casts it, returning null when constructed with no enumeration.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLActor;

import java.util.Enumeration;

public class UMLActorEnumeration extends UMLClassifierEnumeration {
    public UMLActorEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLActor getNextUMLActor() {
        if (imp != null) {
            return (UMLActor) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }
}
