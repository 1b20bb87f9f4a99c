package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLComponentDiagram;

/**
 * Enumeration of component diagrams. The typed next method and nextElement advance the same cursor.
 */
public interface UMLComponentDiagramEnumeration extends UMLDiagramEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLComponentDiagram</tt>.
     *
     * @return UMLComponentDiagram
     */
    UMLComponentDiagram nextUMLComponentDiagram();
}
