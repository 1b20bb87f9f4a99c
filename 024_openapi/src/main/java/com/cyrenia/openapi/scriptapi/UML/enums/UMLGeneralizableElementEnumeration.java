/*
 * Element enumeration for generalizable elements, extended by the classifier enumeration;
 * getNextUMLGeneralizableElement converts the next underlying item with LegacyFactory.create and
 * casts it, or returns null without an enumeration.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLGeneralizableElement;

import java.util.Enumeration;

public class UMLGeneralizableElementEnumeration extends UMLElementEnumeration {
    public UMLGeneralizableElementEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLGeneralizableElement getNextUMLGeneralizableElement() {
        if (imp != null) {
            return (UMLGeneralizableElement) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
