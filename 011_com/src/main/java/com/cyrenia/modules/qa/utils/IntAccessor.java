package com.cyrenia.modules.qa.utils;

/**
 * Reads and writes one int value for the persistent option components (PNumericTextField).
 */
public interface IntAccessor {
    int getValue();
    public void setValue(int value);
}
