package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLDependency</tt> interface is a dependency between two elements.
 */
public interface UMLDependency extends UMLLink {
}
