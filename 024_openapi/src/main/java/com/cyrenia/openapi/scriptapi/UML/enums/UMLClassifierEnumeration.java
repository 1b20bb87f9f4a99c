/*
 * Generalizable-element enumeration for classifiers and base of the actor, class and interface
 * enumerations; getNextUMLClassifier converts and casts the next item via LegacyFactory.create, or
 * returns null without an enumeration.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLClassifier;

import java.util.Enumeration;

public class UMLClassifierEnumeration extends UMLGeneralizableElementEnumeration {
    public UMLClassifierEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLClassifier getNextUMLClassifier() {
        if (imp != null) {
            return (UMLClassifier) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
