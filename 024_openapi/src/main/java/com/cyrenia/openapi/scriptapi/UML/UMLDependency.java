package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of a dependency.
 */
public interface UMLDependency extends UMLLink {
}
