/*
 * Reads and replaces one value for a persistent component.
 */
package com.cyrenia.modules.qa.utils;

public interface ObjectAccessor {
    Object getValue();
    public void setValue(Object o);
}
