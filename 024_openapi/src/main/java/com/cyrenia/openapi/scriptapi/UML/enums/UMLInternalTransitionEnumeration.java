/*
 * Element enumeration for internal transitions, whose getNextUMLInternalTransition pulls one
 * underlying item, converts it through LegacyFactory.create and casts it, or returns null without
 * an enumeration.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLInternalTransition;

import java.util.Enumeration;

public class UMLInternalTransitionEnumeration extends UMLElementEnumeration {
    public UMLInternalTransitionEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLInternalTransition getNextUMLInternalTransition() {
        if (imp != null) {
            return (UMLInternalTransition) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
