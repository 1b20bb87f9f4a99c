package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLStateDiagram;

/**
 * Enumeration of state diagrams. The typed next method and nextElement advance the same cursor.
 */
public interface UMLStateDiagramEnumeration extends UMLPackageEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLStateDiagram</tt>.
     *
     * @return UMLStateDiagram
     */
    UMLStateDiagram nextUMLStateDiagram();
}
