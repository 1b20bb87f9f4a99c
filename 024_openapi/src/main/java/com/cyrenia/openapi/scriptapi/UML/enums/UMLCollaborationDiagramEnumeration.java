/*
 * Interaction-diagram enumeration for collaboration diagrams; getNextUMLCollaborationDiagram
 * consumes the next underlying item, converts it with LegacyFactory.create and casts it, returning
 * null when the enumeration is null.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLCollaborationDiagram;

import java.util.Enumeration;

public class UMLCollaborationDiagramEnumeration extends UMLInteractionDiagramEnumeration {
    public UMLCollaborationDiagramEnumeration(Enumeration imp) {
        super(imp);
    }

    public UMLCollaborationDiagram getNextUMLCollaborationDiagram() {
        if (imp != null) {
            return (UMLCollaborationDiagram) LegacyFactory.create(imp.nextElement());
        }
        return null;
    }

}
