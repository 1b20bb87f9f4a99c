/*
 * Link enumeration for generalizations: getNextUMLGeneralization consumes one underlying item,
 * converts it through LegacyFactory.create and casts it, returning null when no enumeration was
 * supplied.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLGeneralization;

import java.util.Enumeration;

public class UMLGeneralizationEnumeration extends UMLLinkEnumeration {
    public UMLGeneralizationEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLGeneralization getNextUMLGeneralization() {
        if (imp != null) {
            return (UMLGeneralization) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
