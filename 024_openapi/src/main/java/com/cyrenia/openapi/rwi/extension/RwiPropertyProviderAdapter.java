package com.cyrenia.openapi.rwi.extension;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Vector;

/**
 * Base for property providers: a read-only property that applies to every element, has
 * no value, no sub-properties and no dependencies; its value, where a subclass gives one, is
 * also the one entry properties() enumerates. Subclasses name the property and override
 * what they compute.
 */
public abstract class RwiPropertyProviderAdapter implements RwiPropertyProvider {

    public abstract String getPropertyName();

    public boolean isApplicable(RwiPropertyMap element) {
        return true;
    }

    public String getProperty(RwiPropertyMap element) {
        return null;
    }

    /**
     * The element has the property when the property has a value.
     */
    public boolean hasProperty(RwiPropertyMap element) {
        return getProperty(element) != null;
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        return isApplicable(element);
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        return false;
    }

    public boolean canSetProperty(RwiPropertyMap element, String value) {
        return isPropertyWritable(element);
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean value) {
        return canSetProperty(element, String.valueOf(value));
    }

    public void setProperty(RwiPropertyMap element, String value) {
        throw new UnsupportedOperationException("Property " + getPropertyName() + " can not be set");
    }

    public void setProperty(RwiPropertyMap element, boolean value) {
        setProperty(element, String.valueOf(value));
    }

    public boolean canAddProperty(RwiPropertyMap element, String value) {
        return false;
    }

    public RwiProperty addProperty(RwiPropertyMap element, String value) {
        throw new UnsupportedOperationException("Property " + getPropertyName() + " can not be added");
    }

    /**
     * The property's value, when it has one, as the only entry.
     */
    public RwiPropertyEnumeration properties(RwiPropertyMap element) {
        Vector values = new Vector();
        String value = getProperty(element);
        if (value != null) {
            values.addElement(value);
        }
        return new RwiPropertyEnumerationAdapter(getPropertyName(), values.elements());
    }

    public RwiElementEnumeration dependencies(RwiPropertyMap element) {
        return new RwiElementEnumeration() {
            public boolean hasMoreElements() {
                return false;
            }

            public Object nextElement() {
                return nextRwiElement();
            }

            public RwiElement nextRwiElement() {
                throw new java.util.NoSuchElementException();
            }
        };
    }
}
