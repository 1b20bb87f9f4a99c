package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.util.ColumnMap;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class representing a database table.
 */
class Table {

    // table's name
    String name;

    // table's schema
    String schema;
  
    // Hashtable of Column objects
    Hashtable columns = new Hashtable();
    
    // Vector of foreign keys (ColumnMap objects)
    Vector fkeys = new Vector();
   
    // Vector of the primary key columns
    Vector pkey_columns = new Vector();

    /**
     * Constructor.
     */
    public Table(Connection c, String table) {
	String schema = null;
	String table_name = table;
	
	// Only the first dot splits the name: "APP.ORDERS" gives schema "APP" and name "ORDERS"; with
	// no dot the schema stays null.
	if (table.indexOf(".") > -1) {
	    schema = table.substring(0, table.indexOf("."));
	    table_name = table.substring(table.indexOf(".")+1);
	}
	init(c, schema, table_name);
    }

    /**
     * Constructor. This is the most efficient method
     * of constructing a Table.
     */
    public Table(Connection c, String schema, String table_name) {
	init(c, schema, table_name);
    }

    /**
     * Returns true if the table contains the specified column.
     */
    boolean containsColumn(String column) {
	return columns.containsKey(column);
    }

    /**
     * Returns a sorted array of strings containing the
     * names of the columns in this table.
     */
    String[] getColumnNames() {
	int i = 0;
	Vector v = new Vector();
	Enumeration e = columns.elements();

	while (e.hasMoreElements()) {
	    Column c = (Column)e.nextElement();
	    if (!v.contains(c.name)) 
		v.addElement(c.name);
            i++;	
	}
	Collections.sort(v);
	String[] s = new String[v.size()];
	v.copyInto(s);
	return s;
    }

    /**
     * Returns a vector of ColumnMap objects.
     */
    Vector getForeignKeys() {
	return fkeys;
    }

    /**
     * Returns the full-qualified table name.
     */
    String getFullName() {
	return (schema == null) ? name : schema + "." + name;
    }

    /**
     * Returns a vector of primary key columns (Strings).
     */
    Vector getPrimaryKeys() {
	return pkey_columns;
    }

    /**
     * Initialize this table.
     */
    void init(Connection c, String schema, String table_name) {
	// With no connection the table stays empty and its name and schema stay null.
	if (c == null) return;
	
	// set the table name
	this.schema = schema;
	this.name = table_name;

	try {
	    DatabaseMetaData data = c.getMetaData();

	    // get table definition
	    ResultSet rs = null;

	    // query for primary keys.
	    ResultSet pkeys = null;

	    // first try the short method
	    try {
		// Primary key columns are read before the columns themselves, because each Column's
		// is_pkey flag is taken from pkey_columns.
		pkeys = data.getPrimaryKeys(null, schema, table_name);
	    } catch (Exception exc) {
		// use the more complex method to find primary keys
		try {		
		    // Best-row identifier columns stand in for primary keys only when getPrimaryKeys
		    // throws.
		    pkeys = data.getBestRowIdentifier(null, schema,
			table_name, DatabaseMetaData.bestRowSession, true);
		} catch (Exception exc2) {;} 
	    }
	
	    // get the primary key columns
	    if (pkeys != null) {
		while (pkeys.next()) {
		    String column = pkeys.getString("COLUMN_NAME").trim();
		    pkey_columns.addElement(column);
		}
		pkeys.close();
	    }
			  
	    // Each metadata query has its own catch, so a failing column query still leaves the
	    // foreign-key query to run; a failure mid-loop keeps the rows already read.
	    try {
		// query for columns
		rs = data.getColumns(null, schema, table_name, "%");

		while (rs.next()) {
		    // Generate the column name.
		    String column_name = rs.getString(4).trim();

		    // When no schema was given, the schema of the first returned column fills it in, so
		    // getFullName later yields a qualified name.
		    if (this.schema == null) {
			this.schema = rs.getString(2);
		    }

		    int type = rs.getShort(5);
		    int width = rs.getInt(7);
		    int scale = rs.getShort(9);
		    int allow_null = rs.getInt(11);
		    boolean is_pkey = pkey_columns.contains(column_name);
		    Column column = new Column(column_name, 
					       type, width, scale, 
					       allow_null,
					       is_pkey);

		    // add to the list
			columns.put(column_name, column);
		}
		rs.close();
	    } catch (Exception e) {
		try { if (rs != null) rs.close(); } catch (Exception e2) {;}
	    }
		
	    try {
		rs = data.getImportedKeys(null, schema, table_name);
	
		// get foreign keys
		while (rs.next()) {
		    // Index 8 is FKCOLUMN_NAME; 2, 3 and 4 are the referenced table's schema, table and
		    // column.
		    String fkey_column = rs.getString(8).trim();
		    String pkey_schema = rs.getString(2);

		    String pkey_table = pkey_schema == null ? "" : pkey_schema + ".";
		    pkey_table += rs.getString(3);

		    String pkey_column = rs.getString(4);
	    
		    // The key side reads "schema.table.column", or "table.column" when the referenced
		    // schema is null.
		    ColumnMap m = new ColumnMap(pkey_table + "." + pkey_column,
						fkey_column);
		    fkeys.addElement(m);
	        }
		rs.close();
	    } catch (Exception e) {
		try { if (rs != null) rs.close(); } catch (Exception e2) {;}
	    }
	} catch (Exception e) {;}
    }
}
