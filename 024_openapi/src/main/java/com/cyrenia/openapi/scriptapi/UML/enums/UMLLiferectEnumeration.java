/*
 * Element enumeration for UMLLiferect items; getNextUMLLiferect consumes the next underlying item,
 * converts it with LegacyFactory.create and casts it, returning null when no enumeration exists.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLLiferect;

import java.util.Enumeration;

public class UMLLiferectEnumeration extends UMLElementEnumeration {
    public UMLLiferectEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLLiferect getNextUMLLiferect() {
        if (imp != null) {
            return (UMLLiferect) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
