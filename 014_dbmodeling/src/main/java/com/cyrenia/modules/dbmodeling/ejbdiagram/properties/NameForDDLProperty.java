/*
 * Supplies a computed, read-only "ejbNameForDdl" property. For nodes marked "$ejbEntity" it
 * reports "$ejbTableName", and for members marked "$Field" it reports "$ejbColumnName".
 * isApplicable limits it to those two cases, and every write check refuses.
 */
package com.cyrenia.modules.dbmodeling.ejbdiagram.properties;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class NameForDDLProperty extends RwiPropertyProviderAdapter {

    public boolean canSetProperty(RwiPropertyMap rwiPropertyMap, String propertyValue) {
        return false;
    }

    public boolean canSetProperty(RwiPropertyMap rwiPropertyMap, boolean propertyValue) {
        return false;
    }

    public String getProperty(RwiPropertyMap rwiPropertyMap) {
        String result = null;
        // The entity check comes first, so a map carrying both markers reports the table name.
        if (rwiPropertyMap.hasProperty("$ejbEntity")) {
            result = rwiPropertyMap.getProperty("$ejbTableName");
        } else if (rwiPropertyMap.hasProperty("$Field")) {
            result = rwiPropertyMap.getProperty("$ejbColumnName");
        }
        // Stays null when neither marker is present.
        return result;
    }

    public String getPropertyName() {
        return "ejbNameForDdl";
    }

    public boolean isApplicable(RwiPropertyMap rwiPropertyMap) {
        // Unlike getProperty, this also checks the element kind: "$ejbEntity" counts only on an
        // RwiNode and "$Field" only on an RwiMember.
        return ((rwiPropertyMap instanceof RwiNode) && (rwiPropertyMap.hasProperty("$ejbEntity")))
                || ((rwiPropertyMap instanceof RwiMember) && (rwiPropertyMap.hasProperty("$Field")));
    }

    public boolean isPropertyReadable(RwiPropertyMap rwiPropertyMap) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap rwiPropertyMap) {
        // Computed property with no setter: never writable, with or without a "$readOnly" marker.
        return false;
    }
}
