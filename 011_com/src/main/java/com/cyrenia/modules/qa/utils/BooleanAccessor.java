package com.cyrenia.modules.qa.utils;

/**
 * Reads and writes one boolean value for the persistent option components (PCheckBox).
 */
public interface BooleanAccessor {
    boolean getValue();
    public void setValue(boolean value);
}
