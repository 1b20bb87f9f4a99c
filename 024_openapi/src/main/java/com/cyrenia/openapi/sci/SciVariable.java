package com.cyrenia.openapi.sci;

/**
 * A variable: an attribute, a parameter or a local variable.
 */
public interface SciVariable extends SciElement {

    /**
     * Returns the type of the variable.
     * @return the type
     */
    SciType getType();

    /**
     * Replaces the type of the variable.
     * @param type the new type
     */
    void setType(SciType type);

    /**
     * Returns the initial value.
     * @return the initial value, or null if there is none
     */
    SciExpression getInitialValue();

    boolean canSetInitialValue(SciExpression initialValue);

    /**
     * Sets the initial value; null removes it.
     * @param initialValue the initial value
     */
    void setInitialValue(SciExpression initialValue);
}
