package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLClassDiagram</tt> interface is a class diagram.
 */
public interface UMLClassDiagram extends UMLDiagram {
    /**
     * Determines whether this diagram is the diagram of a logical package.
     */
    boolean isLogicalPackage();
}
