/*
 * Reports a read-only "fullName" for ER attributes by joining "$name" and "baseName" with a dot.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class AttributeFullNameProperty extends RwiPropertyProviderAdapter {

    public String getProperty(RwiPropertyMap element) {
        String name = element.getProperty("$name");
        String baseName = element.getProperty("baseName");
        // Without a base name, the plain name is returned, which may be null.
        if (baseName == null || baseName.length() == 0)
            return name;
        // An empty name, or one equal to the base name, collapses to the base name alone.
        if ((name == null) || (name.length() == 0) || name.equals(baseName))
            return baseName;
        // For example, name "id" and base name "customer" give "id.customer".
        return new StringBuffer(String.valueOf(name)).append(".").append(
                baseName).toString();
    }

    public String getPropertyName() {
        return "fullName";
    }

    public boolean isApplicable(RwiPropertyMap rwiElement) {
        return rwiElement instanceof RwiMember
                && "erAttribute".equals(rwiElement.getProperty("$shapeType"));
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        return false;
    }

}
