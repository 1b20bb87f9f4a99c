/*
 * Stand-in for com.klg.jclass.datasource.ColumnModel of the JClass library (third-party code that
 * no package registry serves). Written from what its callers and its implementation BaseColumn use.
 */
package com.klg.jclass.datasource;

/**
 * The description of one column of a data table: its names, SQL and meta types, display size
 * and access rules.
 */
public interface ColumnModel {

    public String getCatalogName();
    public String getColumnClassName();
    public int getColumnDisplaySize();
    public String getColumnLabel();
    public String getColumnName();
    public int getColumnType();
    public String getColumnTypeName();
    public String getIdentifier();
    public int getMetaColumnType();
    public int getPrecision();
    public int getScale();
    public String getSchemaName();
    public String getTableName();
    public boolean isAutoIncrement();
    public boolean isCaseSensitive();
    public boolean isCurrency();
    public boolean isDefinitelyWritable();
    public int isNullable();
    public boolean isReadOnly();
    public boolean isSearchable();
    public boolean isSigned();
    public boolean isTimeDate();
    public boolean isWritable();
    public void setAutoIncrement(boolean ai);
    public void setCaseSensitive(boolean cs);
    public void setCatalogName(String catname);
    public void setColumnClassName(String cc);
    public void setColumnDisplaySize(int cds);
    public void setColumnLabel(String cl);
    public void setColumnName(String cn);
    public void setColumnType(int ct);
    public void setColumnTypeName(String ctn);
    public void setCurrency(boolean cy);
    public void setDefinitelyWritable(boolean dw);
    public void setIdentifier(String name);
    public void setMetaColumnType(int mct);
    public void setMetaColumnTypeFromSqlType(int type);
    public void setNullable(int n);
    public void setPrecision(int p);
    public void setReadOnly(boolean ro);
    public void setScale(int s);
    public void setSchemaName(String sn);
    public void setSearchable(boolean s);
    public void setSigned(boolean s);
    public void setTableName(String tn);
    public void setWritable(boolean w);

}
