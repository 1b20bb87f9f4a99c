/*
 * Offers the logical SQL type names that an attribute may take. They come from the rdb types of
 * the server that findServer returns. When there is no server, a fixed list of JDBC type names is
 * used instead. getProperty and AttributeLogicalTypeProperty both read this list through
 * properties. Every add or set request is refused, so the list can only be read.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyEnumerationAdapter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A virtual property that lists the logical type names available for an
 * attribute. Its single value is the first entry of that list.
 */
public class AttributeLogicalTypeChoices extends AttributeProperty {
    public boolean canAddProperty(RwiPropertyMap element, String propertyValue) {
        return false;
    }

    public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
        return false;
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean propertyValue) {
        return false;
    }

    public String getProperty(RwiPropertyMap element) {
        // Builds a fresh enumeration on each call, so the value tracks the current server.
        RwiPropertyEnumeration enumeration = properties(element);
        String result = null;
        // An empty list yields null.
        if (enumeration.hasMoreElements())
            result = enumeration.nextRwiProperty().getValue();
        return result;
    }

    public String getPropertyName() {
        return "rdbLogicalTypeChoices";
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

    /**
     * Returns the distinct SQL type names of the server's rdb types. If no
     * RdbServer is found, the names from RdbTypeUtil.javaSQLTypeNames() are
     * returned.
     */
    public RwiPropertyEnumeration properties(RwiPropertyMap element) {
        RdbServer server = findServer(element);
        if (server == null) {
            return new RwiPropertyEnumerationAdapter("rdbLogicalTypeChoices",
                    RdbTypeUtil.javaSQLTypeNames());
        }
        // Several rdb types can map to the same SQL type code. The contains check keeps one entry
        // per name, in order of first appearance. For example, three types mapping to codes A, B,
        // A give the list A, B.
        Vector typesVector = new Vector();
        Enumeration rdbTypes = server.rdbTypes();
        while (rdbTypes.hasMoreElements()) {
            short type = ((RdbType) rdbTypes.nextElement()).getType();
            // The name comes from the SQL type code, not from the server's own type name.
            String typeName = RdbTypeUtil.getSQLTypeName(type);
            if (!typesVector.contains(typeName))
                typesVector.add(typeName);

        }
        // The adapter wraps the vector's enumeration. Each call builds a new vector, so callers
        // never share state.
        return new RwiPropertyEnumerationAdapter("rdbLogicalTypeChoices",
                typesVector.elements());
    }

}
