package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLClass</tt> interface is a class of the model.
 */
public interface UMLClass extends UMLClassifier {
}
