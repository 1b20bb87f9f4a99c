/*
 * Maps a link's two flags, "directed" and "undirected", to one three-way inspector row that covers
 * one or more links at once. loadValue reads each map through valueOf and merges the results: if
 * all maps agree, the row shows that choice; any mismatch or any deleted link gives
 * UNDEFINED_VALUE. canSetValue checks that every map accepts the flag pair a choice implies, and
 * storeValue then writes that same pair to every map that is not deleted.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Direction row of the association link page: "directed" or "undirected" when the link carries
 * that flag, "automatic" when it carries neither. Setting a value sets its flag and clears the
 * other one; "automatic" clears both.
 */
class RwiInspectorDirectedProperty extends RwiInspectorProperty {

    public RwiInspectorDirectedProperty(RwiPropertyMap[] rwiPropertyMaps) {
        super(rwiPropertyMaps, "directed", String.class);
    }

    /** The direction of one link. */
    static String valueOf(RwiPropertyMap map) {
        // "directed" is checked first, so a link carrying both flags shows "directed".
        if (map.hasProperty("directed")) {
            return "directed";
        }
        if (map.hasProperty("undirected")) {
            return "undirected";
        }
        return "automatic";
    }

    public boolean canSetValue(Object value) {
        if (!"automatic".equals(value) && !"directed".equals(value) && !"undirected".equals(value)) {
            return false;
        }
        for (int i = 0; i < myRwiPropertyMaps.length; i++) {
            // Both flags are checked because storing writes both; "undirected", for example, needs
            // directed=false and undirected=true to be settable.
            if (isDeleted(myRwiPropertyMaps[i])
                || !myRwiPropertyMaps[i].canSetProperty("directed", "directed".equals(value))
                || !myRwiPropertyMaps[i].canSetProperty("undirected", "undirected".equals(value))) {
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
            // One deleted link makes the whole row unreadable and unwritable, whatever the other
            // maps hold.
            if (isDeleted(myRwiPropertyMaps[i])) {
                value = UNDEFINED_VALUE;
                myReadableFlag = false;
                myWritableFlag = false;
                break;
            }
            // Readability and writability are judged on "directed" alone, although storing also
            // writes "undirected".
            if (!myRwiPropertyMaps[i].isPropertyReadable("directed")) {
                myReadableFlag = false;
            }
            if (!myRwiPropertyMaps[i].isPropertyWritable("directed")) {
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
        // A value that is not a String writes nothing.
        if (!(myValue instanceof String)) {
            return;
        }
        for (int i = 0; i < myRwiPropertyMaps.length; i++) {
            if (!isDeleted(myRwiPropertyMaps[i])) {
                // For "automatic" both calls pass false, which clears both flags.
                myRwiPropertyMaps[i].setProperty("directed", "directed".equals(myValue));
                myRwiPropertyMaps[i].setProperty("undirected", "undirected".equals(myValue));
            }
        }
    }
}
