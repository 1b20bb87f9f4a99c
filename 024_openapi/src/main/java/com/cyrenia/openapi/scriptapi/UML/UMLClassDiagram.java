package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a class diagram.
 */
public interface UMLClassDiagram extends UMLPackage {
}
