package com.cyrenia.modules.qa.utils;

/**
 * A mutable Visibility option of a plugin, edited by a VisibilityComboBox.
 */
public class VisibilityHolder implements ObjectAccessor {
    public Visibility value;

    public VisibilityHolder(Visibility value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object o) {
        value = (Visibility)o;
    }
}
