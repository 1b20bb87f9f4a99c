package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLEntityRelationshipDiagram</tt> interface is an entity relationship diagram.
 */
public interface UMLEntityRelationshipDiagram extends UMLDiagram {
}
