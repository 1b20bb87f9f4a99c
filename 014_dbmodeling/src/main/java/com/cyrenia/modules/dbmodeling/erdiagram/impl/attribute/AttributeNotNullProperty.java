/*
 * Derives "rdbNotNull" either from a foreign link or from the local "internalNotNull" value. A
 * present empty value marks the attribute not-null, and null leaves the flag clear. Primary keys,
 * and types that do not allow nulls, force the flag on and make it read-only.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class AttributeNotNullProperty extends FKAttributeLinkProperty {
    public AttributeNotNullProperty() {
        super("rdbNotNull", "internalNotNull");
    }

    protected String getDerivedProperty(RwiPropertyMap element, RwiElement link) {
        // A linked attribute is not-null when it is a primary key or when the link lacks
        // "rdbOptional".
        if (element.hasProperty("rdbPrimaryKey")
                || !((RwiPropertyMap) link).hasProperty("rdbOptional"))
            return "";

        return null;
    }

    protected String getLocalProperty(RwiPropertyMap element) {
        String value = element.hasProperty("rdbPrimaryKey") ? ""
                : super.getLocalProperty(element);
        // When no local value is stored, a type that does not allow nulls forces the flag on.
        if (value == null) {
            RdbType rdbType = findType(element);
            if (rdbType != null && !rdbType.isNullable())
                value = "";
        }
        return value;
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        if (element.hasProperty("rdbPrimaryKey")
                || !super.isPropertyWritable(element))
            return false;

        RdbType rdbType = findType(element);
        return rdbType == null || rdbType.isNullable();
    }
}
