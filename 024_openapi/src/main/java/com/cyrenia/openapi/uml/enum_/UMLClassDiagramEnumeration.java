package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLClassDiagram;

/**
 * Enumeration of class diagrams. The typed next method and nextElement advance the same cursor.
 */
public interface UMLClassDiagramEnumeration extends UMLPackageEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLClassDiagram</tt>.
     *
     * @return UMLClassDiagram
     */
    UMLClassDiagram nextUMLClassDiagram();
}
