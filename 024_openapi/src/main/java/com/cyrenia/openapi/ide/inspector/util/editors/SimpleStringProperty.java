package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;

/**
 * An inspector property that only holds a string value (e.g. a new row of a table of
 * values); it can always be read and written.
 */
public class SimpleStringProperty extends IdeInspectorProperty {

    private static final Class STRING_CLASS = String.class;

    private String myValue;

    public SimpleStringProperty() {
        this(null);
    }

    public SimpleStringProperty(String value) {
        super(STRING_CLASS);
        myValue = value;
    }

    public boolean canSetValue(Object value) {
        return value == null || value instanceof String;
    }

    public Object getValue() {
        return myValue;
    }

    public boolean isReadable() {
        return true;
    }

    public boolean isWritable() {
        return true;
    }

    public void setValue(Object value) {
        Object oldValue = myValue;
        myValue = (String) value;
        firePropertyChange("value", oldValue, value);
    }
}
