package com.cyrenia.modules.qa.utils;

/**
 * A mutable boolean option of a plugin; the plugin reads <code>value</code> while it runs and a
 * PCheckBox stores and restores it.
 */
public class BooleanHolder implements BooleanAccessor {
    public boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
