package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of an attribute.
 */
public interface UMLAttribute extends UMLMember {
}
