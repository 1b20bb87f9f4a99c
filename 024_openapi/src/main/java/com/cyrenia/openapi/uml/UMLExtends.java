package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLExtends</tt> interface is an extends relationship between two use cases.
 */
public interface UMLExtends extends UMLLink {
}
