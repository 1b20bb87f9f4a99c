package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.modules.dbmodeling.erdiagram.impl.PrimaryKeyUpdate;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * Returns and sets the name of an Attribute. If the name has not been set, the
 * base name will be returned. When setting a name, it will not be set if it has
 * the same value as the base name.
 *
 * @see AttributeBaseNameProperty
 */
public class AttributeNameProperty extends RwiPropertyProviderAdapter {

    public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
        return true;
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean propertyValue) {
        return false;
    }

    public String getProperty(RwiPropertyMap element) {
        String result = element.getProperty("internalName");
        // An empty stored name counts as unset, so the base name shows through.
        if (result == null || result.length() == 0)
            result = element.getProperty("baseName");
        return result;
    }

    public String getPropertyName() {
        return "$name";
    }

    public boolean isApplicable(RwiPropertyMap rwiElement) {
        return rwiElement instanceof RwiMember
                && "erAttribute".equals(rwiElement.getProperty("$shapeType"));
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        return !element.hasProperty("$readOnly");
    }

    /**
     * A value equal to the base name is stored as null, so the name keeps following later base
     * name changes.
     */
    public void setProperty(RwiPropertyMap element, String propertyValue) {
        if (propertyValue != null
                && propertyValue.equals(element.getProperty("baseName")))
            propertyValue = null;

        element.setProperty("internalName", propertyValue);
        // A primary key member is refreshed after a rename.
        if (element.hasProperty("rdbPrimaryKey"))
            PrimaryKeyUpdate.run((RwiMember) element);
    }

}
