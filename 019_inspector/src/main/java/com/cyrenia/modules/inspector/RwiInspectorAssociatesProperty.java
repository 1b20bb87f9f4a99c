package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Type row of the associates link page (a link drawn from an attribute's associates tag): the
 * attribute's $aggregation and $byValue properties shown as "Association", "Aggregation" or
 * "Composition".
 */
class RwiInspectorAssociatesProperty extends RwiInspectorAssociationProperty {

    public RwiInspectorAssociatesProperty(RwiPropertyMap[] rwiPropertyMaps) {
        super(rwiPropertyMaps);
    }

    protected String valueOf(RwiPropertyMap map) {
        if (map.hasProperty("$byValue")) {
            return VALUES[2];
        }
        return map.hasProperty("$aggregation") ? VALUES[1] : VALUES[0];
    }

    public boolean canSetValue(Object value) {
        int index = indexOf(value);
        if (index < 0) {
            return false;
        }
        for (int i = 0; i < myRwiPropertyMaps.length; i++) {
            if (isDeleted(myRwiPropertyMaps[i]) || !myRwiPropertyMaps[i].canSetProperty("$aggregation", index > 0)) {
                return false;
            }
        }
        return true;
    }

    /** Composition sets $byValue, aggregation sets $aggregation alone, association clears both. */
    protected void store(RwiPropertyMap map, int index) {
        if (index == 2) {
            map.setProperty("$byValue", true);
        } else {
            map.setProperty("$byValue", false);
            map.setProperty("$aggregation", index == 1);
        }
    }
}
