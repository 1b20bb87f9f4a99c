package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of an end of an association.
 */
public interface UMLAssociationEnd extends UMLElement {
}
