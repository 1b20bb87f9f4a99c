/*
 * Stand-in for com.klg.jclass.beans.EnumEditor of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.beans;

import java.beans.PropertyEditorSupport;

/**
 * Property editor for an int property with named values: offers the names as tags and writes
 * Java code as the prefix plus the name (e.g. "com.example.Widget.LEFT").
 */
public class EnumEditor extends PropertyEditorSupport {

    protected String[] strings;
    protected int[] values;
    protected String prefix;

    public EnumEditor(String[] strings, int[] values, String prefix) {
        this.strings = strings;
        this.values = values;
        this.prefix = prefix;
    }

    public String[] getTags() {
        return strings;
    }

    protected int indexOf(int value) {
        for (int i = 0; i < values.length && i < strings.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public String getAsText() {
        Object v = getValue();
        if (!(v instanceof Integer)) {
            return null;
        }
        int i = indexOf(((Integer) v).intValue());
        return i < 0 ? v.toString() : strings[i];
    }

    public void setAsText(String text) {
        for (int i = 0; i < strings.length && i < values.length; i++) {
            if (strings[i].equalsIgnoreCase(text.trim())) {
                setValue(new Integer(values[i]));
                return;
            }
        }
        throw new IllegalArgumentException(text);
    }

    public String getJavaInitializationString() {
        Object v = getValue();
        if (!(v instanceof Integer)) {
            return "0";
        }
        int i = indexOf(((Integer) v).intValue());
        return i < 0 ? v.toString() : prefix + strings[i];
    }
}
