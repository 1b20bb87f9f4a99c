package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of an association.
 */
public interface UMLAssociation extends UMLLink {
}
