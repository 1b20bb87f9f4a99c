package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Type row of the association link page: the link's "link" tag shown as "Association" (no tag or
 * "association"), "Aggregation" ("aggregation") or "Composition" ("aggregationByValue").
 */
class RwiInspectorAssociationProperty extends RwiInspectorProperty {
    /** Choices shown in the combo, index by index with TAGS */
    static final String[] VALUES = { "Association", "Aggregation", "Composition" };
    /** Values of the "link" tag behind the choices */
    static final String[] TAGS = { "association", "aggregation", "aggregationByValue" };

    public RwiInspectorAssociationProperty(RwiPropertyMap[] rwiPropertyMaps) {
        super(rwiPropertyMaps, "link", String.class);
    }

    /** The choice for one link. */
    protected String valueOf(RwiPropertyMap map) {
        String link = map.getProperty("link");
        for (int i = 1; i < TAGS.length; i++) {
            if (TAGS[i].equals(link)) {
                return VALUES[i];
            }
        }
        return VALUES[0];
    }

    /** Index of a choice, or -1. */
    static int indexOf(Object value) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public boolean canSetValue(Object value) {
        int index = indexOf(value);
        if (index < 0) {
            return false;
        }
        for (int i = 0; i < myRwiPropertyMaps.length; i++) {
            if (isDeleted(myRwiPropertyMaps[i]) || !myRwiPropertyMaps[i].canSetProperty("link", TAGS[index])) {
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
            if (!myRwiPropertyMaps[i].isPropertyReadable(myPropertyName)) {
                myReadableFlag = false;
            }
            if (!myRwiPropertyMaps[i].isPropertyWritable(myPropertyName)) {
                myWritableFlag = false;
            }
            String mapValue = valueOf(myRwiPropertyMaps[i]);
            if (i == 0) {
                value = mapValue;
            } else if (!mapValue.equals(value)) {
                value = UNDEFINED_VALUE;
                break;
            }
        }
        Object oldValue = myValue;
        myValue = value;
        firePropertyChange("value", oldValue, myValue);
    }

    protected void storeValue() {
        int index = indexOf(myValue);
        if (index < 0) {
            return;
        }
        for (int i = 0; i < myRwiPropertyMaps.length; i++) {
            if (!isDeleted(myRwiPropertyMaps[i])) {
                store(myRwiPropertyMaps[i], index);
            }
        }
    }

    /** Writes the choice with the given index to one link. */
    protected void store(RwiPropertyMap map, int index) {
        map.setProperty("link", TAGS[index]);
    }
}
