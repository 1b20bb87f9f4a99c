/*
 * Declares a uses link type that adds no members beyond UMLLink.
 */
package com.cyrenia.openapi.scriptapi.UML;

public interface UMLUses extends UMLLink {
}
