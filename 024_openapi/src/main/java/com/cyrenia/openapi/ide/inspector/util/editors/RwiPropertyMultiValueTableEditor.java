package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Edits the values of a multi-valued model element property; the value edited is a
 * Vector of RwiProperty, one per value.
 */
public class RwiPropertyMultiValueTableEditor extends MultiValueEditor {

    private String myPropertyName;

    public RwiPropertyMultiValueTableEditor(String propertyName) {
        super(propertyName);
        myPropertyName = propertyName;
    }

    protected MultiValueUI getUI() {
        return new ValueListUI(this);
    }

    protected String convertAtomicValueToString(Object atomicValue) {
        return atomicValue instanceof RwiProperty ? ((RwiProperty) atomicValue).getValue() : String.valueOf(atomicValue);
    }

    /**
     * Makes a property of the edited name holding the text.
     */
    protected Object convertStringToAtomicValue(final String stringValue) {
        return new RwiProperty() {
            public boolean canSetValue(String newValue) {
                return false;
            }

            public String getName() {
                return myPropertyName;
            }

            public RwiPropertyMap getSubproperties() {
                return null;
            }

            public String getValue() {
                return stringValue;
            }

            public boolean isWritable() {
                return false;
            }

            public void setValue(String newValue) {
                throw new UnsupportedOperationException("Property " + myPropertyName + " is a copy");
            }
        };
    }
}
