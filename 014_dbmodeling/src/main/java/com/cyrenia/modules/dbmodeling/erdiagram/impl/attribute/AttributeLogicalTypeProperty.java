/*
 * Resolves an attribute's "rdbLogicalType" from its base-class value and checks it against the
 * element's "rdbLogicalTypeChoices". When it is not among them, the SQL name of the server's
 * default rdb type is used. Writes go to "internalLogicalType" and, for primary-key attributes,
 * trigger PrimaryKeyUpdate.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.PrimaryKeyUpdate;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

public class AttributeLogicalTypeProperty extends FKAttributeDerivedProperty {
    public AttributeLogicalTypeProperty() {
        super("rdbLogicalType", "internalLogicalType", "rdbLogicalType");
    }

    public String getProperty(RwiPropertyMap element) {
        String result = super.getProperty(element);
        if (result != null) {
            // Scans the choices in order and returns as soon as one matches exactly.
            RwiPropertyEnumeration validChoices = element
                    .properties("rdbLogicalTypeChoices");
            while (validChoices.hasMoreElements())
                if (result.equals(validChoices.nextRwiProperty().getValue()))
                    return result;
        }

        // No valid value: fall back to the server's default type
        RdbServer server = findServer(element);
        // Without a server, the base value is returned unchecked and may be null.
        if (server == null)
            return result;
        return RdbTypeUtil.getSQLTypeName(server.getDefaultRdbType().getType());
    }

    public void setProperty(RwiPropertyMap element, String propertyValue) {
        // The value is stored without checking it against the choices, and getProperty corrects it
        // when it is read.
        element.setProperty("internalLogicalType", propertyValue);
        // Primary-key attributes need the key information refreshed after their type changes.
        if (element.hasProperty("rdbPrimaryKey"))
            PrimaryKeyUpdate.run((RwiMember) element);
    }
}
