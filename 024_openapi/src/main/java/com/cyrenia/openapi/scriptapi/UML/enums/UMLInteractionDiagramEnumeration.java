/*
 * Package enumeration for interaction diagrams and base of the collaboration diagram enumeration;
 * getNextUMLInteractionDiagram converts and casts the next item via LegacyFactory.create, or
 * returns null.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLInteractionDiagram;

import java.util.Enumeration;

public class UMLInteractionDiagramEnumeration extends UMLPackageEnumeration {
    public UMLInteractionDiagramEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLInteractionDiagram getNextUMLInteractionDiagram() {
        if (imp != null) {
            return (UMLInteractionDiagram) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
