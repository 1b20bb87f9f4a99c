/*
 * Read-only access to a parameter's name, initial value and type.
 */
package com.cyrenia.openapi.uml;

public interface UMLParameter {
    String getInitialValue();

    String getName();

    UMLType getType();

    String getTypeExpression();
}
