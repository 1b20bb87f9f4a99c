package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.util.propertyMap.DefaultPropertyMap;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Edits the values stored under one key of a property map; the value edited is a
 * PropertyMap with one entry under that key per value.
 */
public class PropertyMapMultiValueEditor extends MultiValueEditor {

    private String myValueName;

    public PropertyMapMultiValueEditor(String valueName) {
        super(valueName);
        myValueName = valueName;
    }

    protected MultiValueUI getUI() {
        return new ValueListUI(this);
    }

    /**
     * Takes the values of the map's entries (or, from the editing itself, a Vector of
     * values).
     */
    public void setValue(Object value) {
        if (value instanceof Vector) {
            super.setValue(value);
            return;
        }
        Vector values = new Vector();
        if (value instanceof PropertyMap) {
            Enumeration properties = ((PropertyMap) value).properties();
            while (properties.hasMoreElements()) {
                Object entry = ((Property) properties.nextElement()).getValue();
                if (entry != null) {
                    values.addElement(entry);
                }
            }
        }
        super.setValue(values);
    }

    /**
     * Gives the values as a map with one entry per value.
     */
    public Object getValue() {
        Vector values = (Vector) super.getValue();
        PropertyMap map = new DefaultPropertyMap();
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                map.addProperty(myValueName, values.elementAt(i));
            }
        }
        return map;
    }
}
