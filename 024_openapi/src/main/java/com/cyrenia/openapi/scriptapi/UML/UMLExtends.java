package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of an extends relationship.
 */
public interface UMLExtends extends UMLLink {
}
