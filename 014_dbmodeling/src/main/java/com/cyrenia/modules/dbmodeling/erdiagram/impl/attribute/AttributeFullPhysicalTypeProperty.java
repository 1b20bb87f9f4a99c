/*
 * Exposes "fullPhysicalType" on ER attributes as a direct read of "rdbPhysicalType", and it is
 * writable exactly when that property is. String writes pass canSetProperty, but setProperty has
 * an empty body, so a written value leaves the element unchanged.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class AttributeFullPhysicalTypeProperty extends RwiPropertyProviderAdapter {

    public boolean canSetProperty(RwiPropertyMap element,
                                  String propertyValue) {
        return true;
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean propertyValue) {
        return false;
    }

    public String getProperty(RwiPropertyMap element) {
        // No formatting is applied, so the result equals the physical type name as stored.
        return element.getProperty("rdbPhysicalType");
    }

    public String getPropertyName() {
        return "fullPhysicalType";
    }

    public boolean isApplicable(RwiPropertyMap rwiElement) {
        return rwiElement instanceof RwiMember
                && "erAttribute".equals(rwiElement.getProperty("$shapeType"));
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        // Writability is delegated so that the UI treats both properties alike.
        return element.isPropertyWritable("rdbPhysicalType");
    }

    public void setProperty(RwiPropertyMap element, String propertyValue) {
    }
}
