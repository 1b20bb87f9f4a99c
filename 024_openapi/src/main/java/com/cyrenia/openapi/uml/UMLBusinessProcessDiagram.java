package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLBusinessProcessDiagram</tt> interface is a business process diagram.
 */
public interface UMLBusinessProcessDiagram extends UMLDiagram {
}
