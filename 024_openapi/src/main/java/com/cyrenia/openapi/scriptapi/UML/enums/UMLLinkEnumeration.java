/*
 * Element enumeration for links and base of the communication, extends and generalization
 * enumerations; getNextUMLLink converts and casts the next item via LegacyFactory.create, or
 * returns null.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLLink;

import java.util.Enumeration;

public class UMLLinkEnumeration extends UMLElementEnumeration {
    public UMLLinkEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLLink getNextUMLLink() {
        if (imp != null) {
            return (UMLLink) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
