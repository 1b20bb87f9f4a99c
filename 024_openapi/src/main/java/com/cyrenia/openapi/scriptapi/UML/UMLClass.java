package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a class.
 */
public interface UMLClass extends UMLClassifier {
}
