/*
 * Reads and writes the "name:type" form by splitting it at the first colon. Each half is passed to
 * the element's "rdbPhysicalName" or "fullPhysicalType" property. For reading, an rdb type found
 * by findType replaces the stored full type with a description built from that type and "rdbSize".
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Returns and sets the physical attribute declaration in the form "name:type"
 * which is obtained from RwiElement properties "rdbPhysicalName" and
 * "fullPhysicalType".
 */
public class AttributeFullPhysicalDeclarationProperty extends
        AttributeProperty {

    public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
        // Splits at the first colon, so "ID:NUMBER(10)" gives name "ID" and type "NUMBER(10)".
        // Without a colon the whole text is the name and the type is null. propertyValue must not
        // be null.
        int index = propertyValue.indexOf(':');
        String name = index == -1 ? propertyValue : propertyValue.substring(0,
                index);
        String fullType = index == -1 ? null : propertyValue.substring(
                index + 1, propertyValue.length());

        // The whole value is accepted only if the element accepts both halves.
        return element.canSetProperty("rdbPhysicalName", name)
                && element.canSetProperty("fullPhysicalType", fullType);
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean propertyValue) {
        return false;
    }

    public String getProperty(RwiPropertyMap element) {
        RdbType rdbType = findType(element);
        // Without a matching rdb type, the stored "fullPhysicalType" text is shown as it is.
        String typeDescription = rdbType == null ? element
                .getProperty("fullPhysicalType") : RdbTypeUtil
                .getTypeDescription(rdbType, element.getProperty("rdbSize"));
        // A missing physical name renders as "null" before the colon.
        return new StringBuffer(String.valueOf(element
                .getProperty("rdbPhysicalName"))).append(":").append(
                typeDescription).toString();
    }

    public String getPropertyName() {
        return "fullPhysicalDeclaration";
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        // Writability follows the name property only, even though setProperty writes the type too.
        return element.isPropertyWritable("rdbPhysicalName");
    }

    /**
     * @pre propertyValue != null
     */
    public void setProperty(RwiPropertyMap element, String propertyValue) {
        // Uses the same first-colon split as canSetProperty.
        int index = propertyValue.indexOf(':');
        String name = index == -1 ? propertyValue : propertyValue.substring(0,
                index);
        String fullType = index == -1 ? null : propertyValue.substring(
                index + 1, propertyValue.length());

        // The name is written before the type. The type is written as null when the input has no
        // colon.
        element.setProperty("rdbPhysicalName", name);
        element.setProperty("fullPhysicalType", fullType);
    }

}
