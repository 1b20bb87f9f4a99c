/*
 * Package enumeration for class diagrams; getNextUMLClassDiagram takes the next underlying item,
 * converts it through LegacyFactory.create and casts it, and answers null if the enumeration is
 * null.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLClassDiagram;

import java.util.Enumeration;

public class UMLClassDiagramEnumeration extends UMLPackageEnumeration {
    public UMLClassDiagramEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLClassDiagram getNextUMLClassDiagram() {
        if (imp != null) {
            return (UMLClassDiagram) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
