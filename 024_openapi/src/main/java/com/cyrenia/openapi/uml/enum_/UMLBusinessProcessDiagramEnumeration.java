package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLBusinessProcessDiagram;

/**
 * Enumeration of business process diagrams. The typed next method and nextElement advance the same cursor.
 */
public interface UMLBusinessProcessDiagramEnumeration extends UMLDiagramEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLBusinessProcessDiagram</tt>.
     *
     * @return UMLBusinessProcessDiagram
     */
    UMLBusinessProcessDiagram nextUMLBusinessProcessDiagram();
}
