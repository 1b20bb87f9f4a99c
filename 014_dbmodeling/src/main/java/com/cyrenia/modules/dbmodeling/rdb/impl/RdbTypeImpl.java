/*
 * Describes one column type of a database server and reads each attribute from the IDE
 * configuration on every call. The object itself stores only the server, a type identifier and the
 * SQL type code. Each getter builds a key from the server's internal name, the identifier and an
 * attribute name, and looks it up with an empty-string default. Boolean attributes are true only
 * for the exact text "true". Numeric ones return a fixed fallback when the stored text is missing
 * or not a number.
 */
package com.cyrenia.modules.dbmodeling.rdb.impl;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

public class RdbTypeImpl implements RdbType {

    private RdbServer myServer;
    private String myIdentifier;
    /**
     * The OTHER initializer is always replaced by the constructor argument.
     */
    private short myType = java.sql.Types.OTHER;

    public RdbTypeImpl(RdbServer server, String identifier, short type) {
        myServer = server;
        myIdentifier = identifier;
        myType = type;
    }

    public boolean autoIncremented() {
        String autoIncremented = getTypeProperty("auto_incremented");
        return "true".equals(autoIncremented);
    }

    public boolean fixedPrecision() {
        String fixedPrecision = getTypeProperty("fixed_precision");
        return "true".equals(fixedPrecision);
    }

    public String getCreateParameters() {
        return getTypeProperty("create_params");
    }

    public String getDescription() {
        // The name and create parameters are joined with no separator. For example, name "VARCHAR"
        // and parameters "(%size%)" give "VARCHAR(%size%)".
        return new StringBuffer(String.valueOf(getTypeName())).append(getCreateParameters()).toString();
    }

    public String getLiteralPrefix() {
        return getTypeProperty("literal_prefix");
    }

    public String getLiteralSuffix() {
        return getTypeProperty("literal_suffix");
    }

    public String getLocalTypeName() {
        String localTypeName = getTypeProperty("local_name");
        // An empty or missing local name falls back to the plain type name.
        if ("".equals(localTypeName)) localTypeName = getTypeName();
        return localTypeName;
    }

    public short getMaximumScale() {
        try {
            // A missing key yields "", which makes parseShort throw, so the scale becomes 0.
            return Short.parseShort(getTypeProperty("maximum_scale"));
        } catch (java.lang.NumberFormatException ex) {
            return 0;
        }
    }

    public short getMinimumScale() {
        try {
            return Short.parseShort(getTypeProperty("minimum_scale"));
        } catch (java.lang.NumberFormatException ex) {
            return 0;
        }
    }

    public int getPrecision() {
        try {
            // Unknown precision is reported as -1 rather than 0, unlike the other numeric getters.
            return Integer.parseInt(getTypeProperty("precision"));
        } catch (java.lang.NumberFormatException ex) {
            return -1;
        }
    }

    public int getRadix() {
        try {
            return Integer.parseInt(getTypeProperty("radix"));
        } catch (java.lang.NumberFormatException ex) {
            return 0;
        }
    }

    public short getType() {
        return myType;
    }

    public String getTypeName() {
        return getTypeProperty("name");
    }

    private String getTypeProperty(String propertyName) {
        IdeConfigManager configMan = IdeConfigManagerAccess.getConfigManager();
        propertyName = new StringBuffer("dbmodeling.server.").append(myServer.getServerInternalName()).append(".type.").append(myIdentifier).append(".").append(propertyName).toString();
        // The cast requires the config manager to implement IPropertiesRO; otherwise it throws
        // ClassCastException.
        return ((IPropertiesRO)configMan).getProperty(propertyName, "");
    }

    public boolean isCaseSensitive() {
        String caseSensitive = getTypeProperty("case_sensitive");
        return "true".equals(caseSensitive)?true:false;
    }

    public boolean isNullable() {
        String nullable = getTypeProperty("nullable");
        return "true".equals(nullable);
    }

    public boolean isSearchable() {
        String searchable = getTypeProperty("searchable");
        return "true".equals(searchable)?true:false;
    }

    public boolean isUnsigned() {
        String unsigned = getTypeProperty("unsigned");
        return "true".equals(unsigned);
    }
}
