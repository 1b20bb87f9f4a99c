package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLActivityDiagram;

/**
 * Enumeration of activity diagrams. The typed next method and nextElement advance the same cursor.
 */
public interface UMLActivityDiagramEnumeration extends UMLDiagramEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLActivityDiagram</tt>.
     *
     * @return UMLActivityDiagram
     */
    UMLActivityDiagram nextUMLActivityDiagram();
}
