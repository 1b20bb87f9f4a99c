/*
 * Read-only name and value pair, both exposed as strings.
 */
package com.cyrenia.openapi.uml;

public interface UMLProperty {
    String getName();
    String getValue();
}
