/*
 * Fallback type with fixed answers for when no real server type is available. It is named UNKNOWN
 * and has SQL type OTHER. It is nullable, every other flag is false, all numbers are zero, and the
 * literal and parameter strings are empty.
 */
package com.cyrenia.modules.dbmodeling.rdb.type;

public class RdbTypeDummy implements RdbType {

    public boolean autoIncremented() {
        return false;
    }

    public boolean fixedPrecision() {
        return false;
    }

    public String getCreateParameters() {
        return "";
    }

    /**
     * Because the create parameters are empty, the description equals the type name, matching how
     * RdbTypeImpl joins the two.
     */
    public String getDescription() {
        return getTypeName();
    }

    public String getLiteralPrefix() {
        return "";
    }

    public String getLiteralSuffix() {
        return "";
    }

    public String getLocalTypeName() {
        return getTypeName();
    }

    public short getMaximumScale() {
        return 0;
    }

    public short getMinimumScale() {
        return 0;
    }

    /**
     * Precision here is 0, while RdbTypeImpl reports -1 when it has no precision value.
     */
    public int getPrecision() {
        return 0;
    }

    public int getRadix() {
        return 0;
    }

    public short getType() {
        return java.sql.Types.OTHER;
    }

    public String getTypeName() {
        return "UNKNOWN";
    }

    public boolean isCaseSensitive() {
        return false;
    }

    public boolean isNullable() {
        return true;
    }

    public boolean isSearchable() {
        return false;
    }

    public boolean isUnsigned() {
        return false;
    }
}
