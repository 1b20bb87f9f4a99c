package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLUseCaseDiagram;

/**
 * Enumeration of use case diagrams. The typed next method and nextElement advance the same cursor.
 */
public interface UMLUseCaseDiagramEnumeration extends UMLPackageEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLUseCaseDiagram</tt>.
     *
     * @return UMLUseCaseDiagram
     */
    UMLUseCaseDiagram nextUMLUseCaseDiagram();
}
