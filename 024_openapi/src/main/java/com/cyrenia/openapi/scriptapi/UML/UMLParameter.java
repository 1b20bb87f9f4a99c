package com.cyrenia.openapi.scriptapi.UML;

/**
 * Script-API view of an operation parameter.
 */
public interface UMLParameter {
    /**
     * Returns the initial (default) value of this parameter, or null.
     */
    String getInitialValue();
    /**
     * Returns the name of this parameter.
     */
    String getName();
    /**
     * Returns the type of this parameter.
     */
    UMLType getType();
    /**
     * Returns the type of this parameter as written.
     */
    String getTypeExpression();
}
