/*
 * Holds one table column's name, JDBC type code, width, scale, primary-key flag and whether the
 * column accepts nulls.
 */
package com.klg.jclass.datasource.customizer;

import java.sql.DatabaseMetaData;

// ------------------------------------------------------------------
//
// Column
//
// Describes a single table column: name, type, size and key/null flags.
//

public class Column
{
	protected String name;
	protected int    type;
	protected int    width;
	protected int    scale;
	protected boolean    allow_null;
	protected boolean    is_pkey;

	/**
	 * an is a DatabaseMetaData nullability code: columnNoNulls gives allow_null false,
	 * columnNullable or columnNullableUnknown give true, and any other value leaves it false.
	 */
	public Column(String nm, int tp, int wd, int sc, int an, boolean ipk) {
		super();
        	this.allow_null = false;
		this.is_pkey = false;
		name       = nm;
		type       = tp;
		width      = wd;
		scale      = sc;
                this.is_pkey = ipk;
                switch(an) {
                                case DatabaseMetaData.columnNoNulls:
                                        allow_null = false;
                                        break;
                                case DatabaseMetaData.columnNullable:
                                case DatabaseMetaData.columnNullableUnknown:
                                        allow_null = true;
                                        break; 
                }
	}

	/**
	 * Returns only the name, so lists and combo boxes that display the column through toString
	 * show the bare column name.
	 */
	public String toString() {
	    return name;
	}
}
