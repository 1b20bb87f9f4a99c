/*
 * Read-only description of a server column type: its java.sql.Types code, names, literal
 * delimiters, create parameters, numeric limits and flags. One implementation reads configuration,
 * the other gives fixed fallback values.
 */
package com.cyrenia.modules.dbmodeling.rdb.type;

public interface RdbType {
    public boolean autoIncremented();
    public boolean fixedPrecision();
    public String getCreateParameters();
    public String getDescription();
    public String getLiteralPrefix();
    public String getLiteralSuffix();
    public String getLocalTypeName();
    public short getMaximumScale();
    public short getMinimumScale();
    public int getPrecision();
    public int getRadix();
    public short getType();
    public String getTypeName();
    public boolean isCaseSensitive();
    public boolean isNullable();
    public boolean isSearchable();
    public boolean isUnsigned();
}
