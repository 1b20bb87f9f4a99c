package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLComponent</tt> interface is a component of a component diagram.
 */
public interface UMLComponent extends UMLContainer {
}
