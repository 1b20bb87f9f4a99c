/*
 * Builds one column's description from JDBC ResultSetMetaData. Each attribute is read in its own
 * try block, so a driver that fails on one call still fills the rest, and the failed attribute
 * gets a fixed default. determineIdentifier then uses the catalog, schema and table names set here
 * to match the column against the parsed SELECT list and take its alias as the identifier, so it
 * must run after construction.
 */
package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.BaseColumn;
import com.klg.jclass.datasource.util.SqlParser;
import com.klg.jclass.datasource.util.SqlStatementColumn;
import com.klg.jclass.datasource.util.SqlStatementTable;

import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.Enumeration;

/**
 * Column is used by MetaData to represent a Column of a result set.
 */
public class Column extends BaseColumn {

    static final long serialVersionUID = 15861668727816170L;

    /**
     * columnIndex is passed straight to the JDBC getters, which count columns from 1.
     */
    Column(ResultSetMetaData rsmd, int columnIndex) {
	// The outer catch drops anything the per-attribute blocks let through, such as a failure in
	// the final type mapping.
	try {	
	    try {
		setCatalogName(rsmd.getCatalogName(columnIndex));
	    } catch (Exception e3) {
		setCatalogName(null);
	    }
	    try { 
		setColumnDisplaySize(rsmd.getColumnDisplaySize(columnIndex));
	    } catch (Exception e2) {
		// A fallback display width of 25 characters is used when the driver cannot report one.
		setColumnDisplaySize(25);
	    }
	    try {
		setColumnName(rsmd.getColumnName(columnIndex));
	    } catch (Exception e3) {
		setColumnName(null);
	    }
	    try { 
		setColumnLabel(rsmd.getColumnLabel(columnIndex));
	    } catch (Exception e2) {
		setColumnLabel(null);
	    }
	    try {
		setColumnType(rsmd.getColumnType(columnIndex));
	    } catch (Exception e4) {
		// Types.OTHER pairs with the type name "OTHER" set below when the type lookup fails.
		setColumnType(Types.OTHER);
	    }
	    try {
		setColumnTypeName(rsmd.getColumnTypeName(columnIndex));
	    } catch (Exception e4) {
		setColumnTypeName("OTHER");
	    }
	    try {
		setPrecision(rsmd.getPrecision(columnIndex));
	    } catch (Exception e2) {
		setPrecision(5);
	    }
	    try {
		setScale(rsmd.getScale(columnIndex));
	    } catch (Exception e2) {
		setScale(5);
	    }
	    try {
		setSchemaName(rsmd.getSchemaName(columnIndex));
	    } catch (Exception e3) {
		setSchemaName(null);
	    }
	    try {
		setTableName(rsmd.getTableName(columnIndex));
	    } catch (Exception e3) {
		setTableName(null);
	    }
	    try {
		setAutoIncrement(rsmd.isAutoIncrement(columnIndex));
	    } catch (Exception e4) {
		setAutoIncrement(false);
	    }
	    try {
		setCaseSensitive(rsmd.isCaseSensitive(columnIndex));
	    } catch (Exception e4) {
		setCaseSensitive(false);
	    }
	    try {
		setCurrency(rsmd.isCurrency(columnIndex));
	    } catch (Exception e4) {
		setCurrency(false);
	    }
	    try {
		setDefinitelyWritable(rsmd.isDefinitelyWritable(columnIndex));
	    } catch (Exception e4) {
		// A failed lookup leaves the column writable and searchable, but not read-only.
		setDefinitelyWritable(true);
	    }
	    try {
		setNullable(rsmd.isNullable(columnIndex));
	    } catch (Exception e4) {
		setNullable(ResultSetMetaData.columnNullable);
	    }
	    try {
		setReadOnly(rsmd.isReadOnly(columnIndex));
	    } catch (Exception e4) {
		setReadOnly(false);
	    }
	    try {
		setSearchable(rsmd.isSearchable(columnIndex));
	    } catch (Exception e4) {
		setSearchable(true);
	    }
	    try {
		setSigned(rsmd.isSigned(columnIndex));
	    } catch (Exception e4) {
		setSigned(false);
	    }
	    try {
		setWritable(rsmd.isWritable(columnIndex));
	    } catch (Exception e4) {
		setWritable(true);
	    }
	    // This must follow setColumnType because it maps whichever SQL type was stored, the
	    // driver's or Types.OTHER.
	    setMetaColumnTypeFromSqlType(getColumnType());	    
	} catch (Exception e5) {}
	
    }

     /**
      * The identifier changes only for a parsed column whose name matches exactly under
      * String.equals. Every such column is checked, so a later match replaces an earlier one.
      */
     protected void determineIdentifier(SqlParser parser) {
	  Enumeration selects = parser.getColumns().elements();
	    
	  while (selects.hasMoreElements()) {
	    SqlStatementColumn selColumn = (SqlStatementColumn)selects.nextElement();
	    selColumn.getColumnName();

	    if (selColumn.getColumnName().equals(this.getColumnName())) {
	  
	      // check if full-blown identifiers are the same
	      String c1 = "";
	      if (this.getCatalogName() != null && !this.getCatalogName().equals(""))
		c1 = this.getCatalogName() + ".";
	 
	      // Empty or null parts are skipped. For example, catalog null, schema "hr" and table
	      // "emp" give "hr.emp".
	      c1 += this.getSchemaName() != null && !this.getSchemaName().equals("") ? this.getSchemaName() + "." : "";

	      c1 += this.getTableName() != null && !this.getTableName().equals("") ? this.getTableName() : "";

	      String c2 = "";
	      if (selColumn.getCatalogName() != null && ! selColumn.getCatalogName().equals(""))
		c2 = selColumn.getCatalogName() + ".";
	 
	      c2 += selColumn.getSchemaName() != null && !selColumn.getSchemaName().equals("") ? selColumn.getSchemaName() + "." : "";

	      c2 += selColumn.getTableName() != null && !selColumn.getTableName().equals("") ? selColumn.getTableName() : "";

	      // When the qualified names differ, c2 may be a table alias. For a select column written
	      // e.id, where the statement has "emp e", c1 is "emp" and c2 is "e". The table entry with
	      // alias "e" and name "emp" then matches, and the alias becomes the identifier.
	      if (c1.equals(c2)) {
		// full match, to ID
		this.setIdentifier(selColumn.getAlias());

	      } else {
		// identifiers differ - check whether the column's table name is a table alias of the statement
		Enumeration tables = parser.getTables().elements();
	      
		while(tables.hasMoreElements()) {
		  SqlStatementTable table = (SqlStatementTable)tables.nextElement();

		  // if this is the mapped table - we can figure it out
		  if ((table.getAlias().equals(c2)) && 
		      table.getTableName().equals(getTableName())) {
		    this.setIdentifier(selColumn.getAlias());
		    // Only the first table entry that matches is used.
		    break;
		  }
		}
	      } 
	    }		 
	  } 
     }
}
