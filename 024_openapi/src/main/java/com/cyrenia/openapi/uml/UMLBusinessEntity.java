package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLBusinessEntity</tt> interface is a business entity of a business process diagram.
 */
public interface UMLBusinessEntity extends UMLClassifier {
}
