package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLDiagram;

/**
 * Enumeration of diagrams. The typed next method and nextElement advance the same cursor.
 */
public interface UMLDiagramEnumeration extends UMLGeneralizableElementEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLDiagram</tt>.
     *
     * @return UMLDiagram
     */
    UMLDiagram nextUMLDiagram();
}
