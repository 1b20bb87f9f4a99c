package com.cyrenia.openapi.rwi.extension;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Enumeration;

/**
 * Enumerates read-only properties of one name whose values are the elements of an
 * enumeration (as strings), e.g. the choices a property provider offers.
 */
public class RwiPropertyEnumerationAdapter implements RwiPropertyEnumeration {

    private String myName;
    private Enumeration myValues;

    public RwiPropertyEnumerationAdapter(String name, Enumeration values) {
        myName = name;
        myValues = values;
    }

    public boolean hasMoreElements() {
        return myValues.hasMoreElements();
    }

    public Object nextElement() {
        return nextRwiProperty();
    }

    public RwiProperty nextRwiProperty() {
        Object value = myValues.nextElement();
        return new ValueProperty(myName, value == null ? null : value.toString());
    }

    /**
     * A read-only property with a fixed name and value and no sub-properties.
     */
    private static class ValueProperty implements RwiProperty {
        private String myName;
        private String myValue;

        ValueProperty(String name, String value) {
            myName = name;
            myValue = value;
        }

        public boolean canSetValue(String value) {
            return false;
        }

        public String getName() {
            return myName;
        }

        public RwiPropertyMap getSubproperties() {
            return null;
        }

        public String getValue() {
            return myValue;
        }

        public boolean isWritable() {
            return false;
        }

        public void setValue(String value) {
            throw new UnsupportedOperationException("Property " + myName + " is read-only");
        }
    }
}
