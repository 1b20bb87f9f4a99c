package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLInteractionDiagram;

/**
 * Enumeration of interaction diagrams. The typed next method and nextElement advance the same cursor.
 */
public interface UMLInteractionDiagramEnumeration extends UMLPackageEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLInteractionDiagram</tt>.
     *
     * @return UMLInteractionDiagram
     */
    UMLInteractionDiagram nextUMLInteractionDiagram();
}
