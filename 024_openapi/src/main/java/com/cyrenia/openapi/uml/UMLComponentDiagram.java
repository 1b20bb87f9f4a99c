package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLComponentDiagram</tt> interface is a component diagram.
 */
public interface UMLComponentDiagram extends UMLDiagram {
}
