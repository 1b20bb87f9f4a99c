/*
 * Holds the description of one result column (location, name, SQL type, display size, precision,
 * scale and behaviour flags) as plain settable properties that callers read back through the
 * ColumnModel getters. The label and identifier fall back to the column name when unset. The meta
 * column type is derived from the SQL type on first read unless it was set directly.
 */
package com.klg.jclass.datasource;

import java.io.Serializable;
import java.sql.Types;

public class BaseColumn implements ColumnModel, Serializable
{
    static final long serialVersionUID = 757537678176189885L;
    /**
     * Sentinel for metaType meaning no meta type has been chosen yet; getMetaColumnType checks for
     * it before deriving one.
     */
    protected static final int NOT_SET = -999;

    protected String	catalog = null;
    protected String	schema = null;
    protected String	table = null;
    protected String	name = null;
    protected String	typeName = "OTHER";
    protected String	columnClassName = null;
    protected String	label = null;
    /**
     * Left null unless setIdentifier is called, so getIdentifier then answers with the column
     * name.
     */
    protected String	identifier;

    protected int	type = Types.OTHER;
    protected int	displayWidth = 25;
    protected int	precision = 5;
    protected int	scale = 5;
    protected int	metaType = NOT_SET;
    protected int	isNullable;

    protected boolean	isReadOnly;
    protected boolean	isCurrency = false;
    protected boolean	isAutoIncrement = false;
    protected boolean	isCaseSensitive = false;
    protected boolean	isSearchable = true;
    protected boolean	isDefinitelyWritable = true;
    protected boolean	isSigned = false;
    protected boolean	isWritable = true;

    public BaseColumn() { }

    public String getCatalogName() { return catalog; }
    public String getColumnClassName() { return columnClassName; }
    public int	getColumnDisplaySize() { return displayWidth; }
    public String getColumnLabel()
    {
	// An unset label shows the column name, so a column with neither set yields null.
	return label != null ? label : name;
    }
    public String getColumnName() { return name; }
    public int	getColumnType() { return type; }
    public String getColumnTypeName() { return typeName; }
    public String getIdentifier()
    {
	// With no explicit identifier the name serves as the key, so two columns with the same name
	// also share an identifier.
	return identifier == null ? getColumnName() : identifier;
    }

    public int	getMetaColumnType()
    {
	// Derives and stores the value only once; a later setColumnType leaves it unchanged until
	// setMetaColumnType or setMetaColumnTypeFromSqlType is called again.
	if (metaType == NOT_SET)
	    setMetaColumnTypeFromSqlType(getColumnType());
	return metaType;
    }

    public int	getPrecision() { return precision; }
    public int	getScale() { return scale; }
    public String getSchemaName() { return schema; }
    public String getTableName() { return table; }
    public boolean isAutoIncrement() { return isAutoIncrement; }
    public boolean isCaseSensitive() { return isCaseSensitive; }
    public boolean isCurrency() { return isCurrency; }
    public boolean isDefinitelyWritable() { return isDefinitelyWritable; }
    public int	isNullable() { return isNullable; }
    public boolean isReadOnly() { return isReadOnly; }
    public boolean isSearchable() { return isSearchable; }
    public boolean isSigned() { return isSigned; }

    public boolean isTimeDate()
    {
	// Besides the three java.sql.Types constants, the raw codes 9, 10 and 11 also count as time or
	// date.
	return (type == Types.DATE		||
		type == Types.TIME		||
		type == Types.TIMESTAMP		||
		type == 9			||
		type == 10			||
		type == 11);
    }

    public boolean isWritable() { return isWritable; }

    public void setAutoIncrement(boolean ai)
    {
	isAutoIncrement = ai;
    }

    public void setCaseSensitive(boolean cs)
    {
	isCaseSensitive = cs;
    }

    public void setCatalogName(String catname)
    {
	catalog = catname;
    }

    public void setColumnClassName(String cc)
    {
	columnClassName = cc;
    }

    public void setColumnDisplaySize(int cds)
    {
	displayWidth = cds;
    }

    public void setColumnLabel(String cl)
    {
	label = cl;
    }

    public void setColumnName(String cn)
    {
	name = cn;
    }

    /**
     * Changes only the SQL type; a meta type already derived or set keeps its old value.
     */
    public void setColumnType(int ct)
    {
	type = ct;
    }

    public void setColumnTypeName(String ctn)
    {
	typeName = ctn;
    }

    public void setCurrency(boolean cy)
    {
	isCurrency = cy;
    }

    public void setDefinitelyWritable(boolean dw)
    {
	isDefinitelyWritable = dw;
    }

    public void setIdentifier(String name)
    {
	identifier = name;
    }

    /**
     * Overrides any derived value; setting NOT_SET makes the next getMetaColumnType derive it
     * again.
     */
    public void setMetaColumnType(int mct)
    {
	metaType = mct;
    }

    /** Maps the given java.sql.Types value onto the meta column type. */
    public void setMetaColumnTypeFromSqlType(int type)
    {
	// Several SQL types share one value, so TINYINT, SMALLINT and INTEGER all give 1004 and CHAR,
	// VARCHAR and LONGVARCHAR all give 1005.
	switch (type)
	{
	case Types.BIT:
	    metaType = 1000;
	    break;
	case Types.TINYINT:
	case Types.INTEGER:
	case Types.SMALLINT:
	    metaType = 1004;
	    break;
	case Types.BIGINT:
	    metaType = 1007;
	    break;
	case Types.LONGVARBINARY:
	case Types.VARBINARY:
	case Types.BINARY:
	    metaType = 1013;
	    break;
	case Types.LONGVARCHAR:
	case Types.CHAR:
	case Types.VARCHAR:
	    metaType = 1005;
	    break;
	case Types.NUMERIC:
	case Types.DECIMAL:
	    metaType = 1006;
	    break;
	case Types.FLOAT:
	case Types.DOUBLE:
	    metaType = 1002;
	    break;
	case Types.REAL:
	    metaType = 1003;
	    break;
	case Types.DATE:
	    metaType = 1001;
	    break;
	case Types.TIME:
	    metaType = 1008;
	    break;
	case Types.TIMESTAMP:
	    metaType = 1009;
	    break;
	// Any type not listed, such as OTHER (the default type), gives 1010.
	default:
	    metaType = 1010;
	    break;
	}
    }

    public void setNullable(int n)
    {
	isNullable = n;
    }

    public void setPrecision(int p)
    {
	precision = p;
    }

    public void setReadOnly(boolean ro)
    {
	isReadOnly = ro;
    }

    public void setScale(int s)
    {
	scale = s;
    }

    public void setSchemaName(String sn)
    {
	schema = sn;
    }

    public void setSearchable(boolean s)
    {
	isSearchable = s;
    }

    public void setSigned(boolean s)
    {
	isSigned = s;
    }

    public void setTableName(String tn)
    {
	table = tn;
    }

    public void setWritable(boolean w)
    {
	isWritable = w;
    }
}
