package com.cyrenia.modules.qa.utils;

/**
 * A mutable int value: a numeric plugin option edited by a PNumericTextField, or a counter passed
 * by reference.
 */
public class IntHolder implements IntAccessor {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
