package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyEnumerationAdapter;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A virtual property that lists the physical type names compatible with the
 * logical type of an attribute. Its single value is the first entry of that
 * list.
 */
public class AttributePhysicalTypeChoices extends AttributeProperty {

    /**
     * The list is computed each time, so it cannot be added to or set.
     */
    public boolean canAddProperty(RwiPropertyMap element, String propertyValue) {
        return false;
    }

    public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
        return false;
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean propertyValue) {
        return false;
    }

    /**
     * Returns null when the server has no compatible type.
     */
    public String getProperty(RwiPropertyMap element) {
        RwiPropertyEnumeration enumeration = properties(element);
        if (enumeration.hasMoreElements())
            return enumeration.nextRwiProperty().getValue();

        return null;
    }

    public String getPropertyName() {
        return "rdbPhysicalTypeChoices";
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
     * Returns the names of the server's rdb types that are compatible with the
     * attribute's logical type. If no RdbServer is found, a single element
     * "UNDEFINED" is returned.
     */
    public RwiPropertyEnumeration properties(RwiPropertyMap element) {
        // With no server, the single choice "UNDEFINED" keeps the list from being empty.
        RdbServer server = findServer(element);
        if (server == null)
            return new RwiPropertyEnumerationAdapter(
                    "rdbPhysicalTypeChoices", new SingleEnumeration("UNDEFINED"));

        Vector typesVector = new Vector();
        // Only types compatible with the current logical type are listed, so changing the logical
        // type changes the choices.
        short logicalType = RdbTypeUtil.getSQLType(
                element.getProperty("rdbLogicalType"));
        Enumeration rdbTypes = server.compatibleRdbTypes(logicalType);
        while (rdbTypes.hasMoreElements()) {
            // Names are not deduplicated here, unlike the logical type choices.
            String typeName = ((RdbType) rdbTypes.nextElement()).getTypeName();
            typesVector.add(typeName);
        }

        return new RwiPropertyEnumerationAdapter("rdbPhysicalTypeChoices",
                typesVector.elements());
    }

}
