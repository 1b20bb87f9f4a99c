package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLEntityRelationshipDiagram;

/**
 * Enumeration of entity relationship diagrams. The typed next method and nextElement advance the same cursor.
 */
public interface UMLEntityRelationshipDiagramEnumeration extends UMLDiagramEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLEntityRelationshipDiagram</tt>.
     *
     * @return UMLEntityRelationshipDiagram
     */
    UMLEntityRelationshipDiagram nextUMLEntityRelationshipDiagram();
}
