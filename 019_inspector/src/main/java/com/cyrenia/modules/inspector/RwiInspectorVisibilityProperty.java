package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Visibility row of the class, attribute and operation pages: shows which of the modifier
 * properties $public, $protected, $packageLocal and $private the element has, as "public",
 * "protected", "package local" or "private", and sets the chosen one.
 */
class RwiInspectorVisibilityProperty extends RwiInspectorProperty {
    /** Choices shown in the combo, index by index with PROPERTIES */
    static final String[] VALUES = { "public", "protected", "package local", "private" };
    /** Modifier properties behind the choices */
    static final String[] PROPERTIES = { "$public", "$protected", "$packageLocal", "$private" };

    public RwiInspectorVisibilityProperty(RwiPropertyMap rwiPropertyMap) {
        super(new RwiPropertyMap[] { rwiPropertyMap }, "visibility", String.class);
    }

    /** Name of the modifier property behind a choice, or null for an unknown choice. */
    static String propertyOf(Object value) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].equals(value)) {
                return PROPERTIES[i];
            }
        }
        return null;
    }

    /** The choice of one map; a Java element without an access modifier is package local. */
    static String valueOf(RwiPropertyMap map) {
        for (int i = 0; i < PROPERTIES.length; i++) {
            if (map.hasProperty(PROPERTIES[i])) {
                return VALUES[i];
            }
        }
        return "java".equals(map.getProperty("$language")) ? "package local" : null;
    }

    public boolean canSetValue(Object value) {
        String property = propertyOf(value);
        if (property == null) {
            return false;
        }
        for (int i = 0; i < myRwiPropertyMaps.length; i++) {
            if (isDeleted(myRwiPropertyMaps[i]) || !myRwiPropertyMaps[i].canSetProperty(property, true)) {
                return false;
            }
        }
        return true;
    }

    protected void loadValue() {
        myReadableFlag = true;
        myWritableFlag = true;
        Object value = UNDEFINED_VALUE;
        for (int i = 0; i < myRwiPropertyMaps.length; i++) {
            if (isDeleted(myRwiPropertyMaps[i])) {
                value = UNDEFINED_VALUE;
                myReadableFlag = false;
                myWritableFlag = false;
                break;
            }
            if (!myRwiPropertyMaps[i].isPropertyReadable("$public")) {
                myReadableFlag = false;
            }
            if (!myRwiPropertyMaps[i].isPropertyWritable("$public")) {
                myWritableFlag = false;
            }
            String mapValue = valueOf(myRwiPropertyMaps[i]);
            if (i == 0) {
                value = mapValue;
            } else if (mapValue == null ? value != null : !mapValue.equals(value)) {
                value = UNDEFINED_VALUE;
                break;
            }
        }
        Object oldValue = myValue;
        myValue = value;
        firePropertyChange("value", oldValue, myValue);
    }

    protected void storeValue() {
        String property = propertyOf(myValue);
        if (property == null) {
            return;
        }
        for (int i = 0; i < myRwiPropertyMaps.length; i++) {
            if (!isDeleted(myRwiPropertyMaps[i])) {
                myRwiPropertyMaps[i].setProperty(property, true);
            }
        }
    }
}
