/*
 * Turns an in-memory model into an ordered list of DDL strings. export walks the tables twice. The
 * first pass emits each table's CREATE TABLE, with the primary key written inline, plus any
 * separate primary key statement. The second pass emits one ALTER TABLE per foreign key, so every
 * referenced table is created before a constraint points at it. Subclasses change the dialect by
 * overriding the three protected builders; a builder that returns null adds nothing, and qualified
 * names carry the %SCHEMA_NAME% placeholder rather than a real schema.
 */
package com.cyrenia.modules.dbmodeling.database.exporter;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.RdbPrimaryKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Uses an RdbServer and information from an RdbModel to create a DDL script.
 * The exporter uses these commands to generate a database from an RdbModel:
 * 
 * CREATE TABLE %SCHEMA_NAME%.%TABLE_NAME% (
 *   %COLUMN_NAME% %COLUMN_TYPE%(%COLUMN_SIZE%) %COLUMN_NOT_NULL%,
 *   %COLUMN_NAME% %COLUMN_TYPE%(%COLUMN_SIZE%) %COLUMN_NOT_NULL%,
 *   ...
 *   CONSTRAINT %PRIMARY_KEY_NAME% PRIMARY KEY (%COLUMN_NAME%, %COLUMN_NAME%)
 * )
 * ALTER TABLE %SCHEMA_NAME%.%TABLE_NAME% ADD CONSTRAINT %FK_NAME% FOREIGN KEY (%FK_COLUMN_NAME%, ...)
 * REFERENCES %SCHEMA_NAME%.%REFERENCED_TABLE_NAME% (%REFERENCED_TABLE_COLUMN_NAME%, ...)
 */
public class RdbExporterDefault implements RdbExporter
{
	/**
	 * This literal is put in front of every table name by fullTableName, and nothing in this class
	 * replaces it.
	 */
	public static final String SCHEMA_NAME_MACROS	="%SCHEMA_NAME%";
	
	private RdbServer myServer;
	
	/**
	 * Creates a new RdbExporterDefault.
	 */
	public RdbExporterDefault(RdbServer rdbServer)
	{
		myServer = rdbServer;
	}
	
	public Enumeration export(RdbModel rdbModel)
	{
		Vector vCode = new Vector();

		//create RDBMS tables && primary keys
		Enumeration enumTables = rdbModel.tables();
		while (enumTables.hasMoreElements()) 
		{
			RdbTable table = (RdbTable)enumTables.nextElement();
			
			//export table command
			String sTableCreateSql = exportCreateTableCommand(table); 
			if (sTableCreateSql != null) vCode.addElement(sTableCreateSql);
			
			//export primary key command
			RdbPrimaryKey primaryKey = table.getPrimaryKey();
			// The default builder returns null here because the key is already inside CREATE
			// TABLE; the Access subclass returns a separate ALTER TABLE instead.
			String sPrimaryKeyCreateSql = exportCreatePrimaryKeyCommand(primaryKey); 
			if (sPrimaryKeyCreateSql != null) vCode.add(sPrimaryKeyCreateSql);
		}
		
		//create RDBMS foreign keys
		enumTables = rdbModel.tables();
		// A second pass keeps every FOREIGN KEY statement after all CREATE TABLE statements; in a
		// single pass a key could name a table not yet created.
		while (enumTables.hasMoreElements()) 
		{
			RdbTable table = (RdbTable)enumTables.nextElement();

			for (Enumeration foreignKeys = table.foreignKeys(); foreignKeys.hasMoreElements();) 
			{
				RdbForeignKey fk = (RdbForeignKey)foreignKeys.nextElement();
				
				//export foreign key command
				String sFkCreateSql = exportCreateForeignKeyCommand(fk);
				if (sFkCreateSql != null) vCode.addElement(sFkCreateSql);
			}
		}

		// The vector is created per call, so the returned enumeration holds only this model's
		// statements, in pass order.
		return vCode.elements();
	}
	
	protected String exportCreateForeignKeyCommand(RdbForeignKey fk)
	{
		// CREATE FOREIGN KEY
		Enumeration enumFk = fk.columns();
		// Keys without columns give null and are skipped by export.
		if (!enumFk.hasMoreElements()) return null;
		String sTableName = fullTableName(fk.getTable());
		String sReferencedTableName = fullTableName(fk.getReferencedTable());
		String sCreateFK = new StringBuffer("ALTER TABLE ").append(sTableName)
			 .append(" ADD CONSTRAINT ").append(fk.getNoNullName()).append(" FOREIGN KEY (\n").toString();
		// Both column lists are built side by side through fk.getReferencedColumn, so position n
		// in one list matches position n in the other.
		String sReferencedTableColumns = new StringBuffer("REFERENCES ").append(sReferencedTableName).append(" (\n").toString();
		for (Enumeration columns = enumFk; columns.hasMoreElements();) 
		{
			RdbColumn column = (RdbColumn)columns.nextElement();
			sCreateFK = new StringBuffer(sCreateFK).append("  ").append(column.getNoNullName()).toString();
			sReferencedTableColumns = new StringBuffer(sReferencedTableColumns)
				.append("  ").append(fk.getReferencedColumn(column).getNoNullName()).toString();
			if (columns.hasMoreElements()) 
			{
				sCreateFK = new StringBuffer(sCreateFK).append(",\n").toString();
				sReferencedTableColumns = new StringBuffer(sReferencedTableColumns).append(",\n").toString();
			} 
			else 
			{
				sCreateFK = new StringBuffer(sCreateFK).append("\n)\n").toString();
				sReferencedTableColumns = new StringBuffer(sReferencedTableColumns).append("\n)\n").toString();
			}
		}
		return new StringBuffer(sCreateFK).append(sReferencedTableColumns).toString();
	}
	
	protected String exportCreatePrimaryKeyCommand(RdbPrimaryKey pk)
	{
		return null;
	}
	
	protected String exportCreateTableCommand(RdbTable table)
	{
		String sTableName = fullTableName(table);
		String sCreateTable = new StringBuffer("CREATE TABLE ").append(sTableName).append("\n(\n").toString();
		for (Enumeration columns = table.columns(); columns.hasMoreElements();) 
		{
			RdbColumn column = (RdbColumn)columns.nextElement();
			int size = column.getSize();
			// A size of -1 is written as 1.
			if (size == -1) size = 1;
			// The size text passed to getTypeDescription gets ",digits" only when digits are zero
			// or more and the type's maximum scale is above zero. For example, size 10 with 2
			// digits gives "10,2" on a scaled type and "10" on an unscaled one.
			sCreateTable = new StringBuffer(sCreateTable).append("  ").append(column.getNoNullName()).append(" ")
			.append(RdbTypeUtil.getTypeDescription(column.getRdbType(), String.valueOf(size)
				+ (column.getDecimalDigits() >= 0 && column.getRdbType().getMaximumScale() > 0 ? "," + column.getDecimalDigits() : ""))).toString();
			if (column.getRdbType().isNullable() && ! column.isNullAllowed()) 
			{
				sCreateTable = new StringBuffer(sCreateTable).append(" NOT NULL").toString();
			}
			// Commas go only between columns; the constraint clause below adds its own leading
			// ",\n".
			if (columns.hasMoreElements()) 
			{
				sCreateTable = new StringBuffer(sCreateTable).append(",\n").toString();
			}
		}
		// The table must have a primary key object because it is dereferenced here; when that key
		// has no columns, no CONSTRAINT clause is written.
		Enumeration enumColumn = table.getPrimaryKey().columns();
		if (enumColumn.hasMoreElements()) 
		{
			// For example, key PK_Orders over Id and Line produces ",\n  CONSTRAINT PK_Orders
			// PRIMARY KEY (Id, Line)".
			sCreateTable = new StringBuffer(sCreateTable).append(",\n  CONSTRAINT ").append(table.getPrimaryKey().getNoNullName()).append(" PRIMARY KEY (").toString();
		}
		while (enumColumn.hasMoreElements()) 
		{
			RdbColumn column = (RdbColumn)enumColumn.nextElement();
			sCreateTable = new StringBuffer(sCreateTable).append(column.getNoNullName()).toString();
			if (enumColumn.hasMoreElements()) 
			{
				sCreateTable = new StringBuffer(sCreateTable).append(", ").toString();
			} 
			else 
			{
				sCreateTable = new StringBuffer(sCreateTable).append(")").toString();
			}
		}
		sCreateTable = new StringBuffer(sCreateTable).append("\n)\n\n").toString();
		
		return sCreateTable;
	}
	
	protected String fullTableName(RdbTable table) 
	{
		// For example, table Orders becomes %SCHEMA_NAME%.Orders.
		return new StringBuffer(SCHEMA_NAME_MACROS).append(".").append(table.getNoNullName()).toString();
	}
		
}
