/*
 * Stand-in for com.klg.jclass.higrid.customizer.IntegerEditor of the JClass HiGrid library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.higrid.customizer;

/**
 * Property editor of an int property of the grid (value an Integer), edited as text.
 */
public class IntegerEditor extends BasePropertyEditor {

    public IntegerEditor(String property_name) {
        super(property_name);
    }

    public String getJavaInitializationString() {
        Object v = getValue();
        return v == null ? "null" : "new Integer(" + v + ")";
    }

    public void setAsText(String text) throws IllegalArgumentException {
        try {
            setValue(new Integer(text.trim()));
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("invalid integer: " + text);
        }
    }
}
