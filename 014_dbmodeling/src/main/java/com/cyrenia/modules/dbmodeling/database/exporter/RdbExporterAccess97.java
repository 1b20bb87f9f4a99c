/*
 * Produces Access-flavoured DDL by overriding the three per-object builders of the default
 * exporter while reusing its export driver. That driver calls the table builder and then the
 * primary key builder for each table, and calls the foreign key builder in a later pass. Table
 * names and foreign key constraint names are wrapped in square brackets and carry no schema
 * prefix, while column names are written bare. Because the primary key builder here returns a
 * statement instead of null, each table yields a CREATE TABLE without a key clause, followed by a
 * separate ALTER TABLE that adds the key.
 */
package com.cyrenia.modules.dbmodeling.database.exporter;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbPrimaryKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;

import java.util.Enumeration;

/**
 * RdbExporterAccess97 exports an RdbModel to RDBMS using Microsoft Access 97 DDL syntax.
 */
public class RdbExporterAccess97 extends RdbExporterDefault {
	
	/**
	 * Creates a new RdbExporterAccess97.
	 */
	public RdbExporterAccess97(RdbServer server)
	{
		super(server);
	}

	protected String exportCreateForeignKeyCommand(RdbForeignKey fk)
	{
		// A key with no column pairs yields null, which the export loop skips instead of emitting
		// empty column lists.
		if (!fk.columns().hasMoreElements()) return null;
		String sTableName = fk.getTable().getNoNullName();
		String sReferencedTableName = fk.getReferencedTable().getNoNullName();
		
		// CREATE FOREIGN KEY
		String sCreateFK = new StringBuffer("ALTER TABLE [").append(sTableName).append("]")
			 .append(" ADD CONSTRAINT [").append(fk.getNoNullName()).append("] FOREIGN KEY (\n").toString();
		String sReferencedTableColumns = new StringBuffer("REFERENCES [").append(sReferencedTableName).append("] (\n").toString();
		// Each referencing column is written next to the column it references, so both lists keep
		// the same order. For columns CustId, Region the result is ALTER TABLE [Orders] ADD
		// CONSTRAINT [FK] FOREIGN KEY (\n  CustId,\n  Region\n)\nREFERENCES [Customers] (\n  Id,\n
		// Region\n)\n.
		for (Enumeration columns = fk.columns(); columns.hasMoreElements();) 
		{
			RdbColumn column = (RdbColumn)columns.nextElement();
			sCreateFK = new StringBuffer(sCreateFK).append("  ").append(column.getNoNullName()).toString();
			sReferencedTableColumns = new StringBuffer(sReferencedTableColumns)
				.append("  ").append(fk.getReferencedColumn(column).getNoNullName()).toString();
			// Commas go only between columns; the last column closes both lists instead.
			if (columns.hasMoreElements()) 
			{
				sCreateFK = new StringBuffer(sCreateFK).append(",\n").toString();
				sReferencedTableColumns = new StringBuffer(sReferencedTableColumns).append(",\n").toString();
			} 
			else 
			{
				sCreateFK= new StringBuffer(sCreateFK).append("\n)\n").toString();
				sReferencedTableColumns= new StringBuffer(sReferencedTableColumns).append("\n)\n").toString();
			}
		}

		return new StringBuffer(sCreateFK).append(sReferencedTableColumns).toString();
	}
	
	protected String exportCreatePrimaryKeyCommand(RdbPrimaryKey pk)
	{
		Enumeration columns = pk.columns();
		if (!columns.hasMoreElements()) return null;
		
		String sTableName = pk.getTable().getNoNullName();
		// The constraint is always named PrimaryKey, whatever name the model's key carries; this
		// is the index name the Access importer reads back.
		String sCreatePK = new StringBuffer("ALTER TABLE [").append(sTableName).append("]")
			.append(" ADD CONSTRAINT PrimaryKey PRIMARY KEY (\n").toString();
		while (columns.hasMoreElements()) 
		{
			RdbColumn column = (RdbColumn)columns.nextElement();
			sCreatePK = new StringBuffer(sCreatePK).append("  ").append(column.getNoNullName()).toString();
			if (columns.hasMoreElements()) 
			{
				sCreatePK= new StringBuffer(sCreatePK).append(",\n").toString();
			} 
			else 
			{
				sCreatePK= new StringBuffer(sCreatePK).append("\n)\n").toString();
			}
		}

		return sCreatePK;
	}
	
	protected String exportCreateTableCommand(RdbTable table)
	{
		Enumeration columns = table.columns();
		String sTableName = table.getNoNullName();
		String sCreateTable = new StringBuffer("CREATE TABLE [").append(sTableName).append("]\n(\n").toString();
		while (columns.hasMoreElements()) 
		{
			RdbColumn column = (RdbColumn)columns.nextElement();
			sCreateTable = new StringBuffer(sCreateTable).append("  ").append(column.getNoNullName()).toString();
			String sTypeName = column.getRdbType().getTypeName();
			sCreateTable = new StringBuffer(sCreateTable).append(" ").append(sTypeName).toString();
			if ("TEXT".equals(sTypeName)) 
			{
				// A TEXT column with no positive size gets 12, and this writes into the model's
				// column, so the change outlasts the export. For example, size 0 emits "Name
				// TEXT(12)".
				if (column.getSize() <= 0) column.setSize(12);
				sCreateTable = new StringBuffer(sCreateTable).append("(").append(column.getSize()).append(")").toString();
			}
			// NOT NULL is written only when the type can hold nulls and the column disallows them.
			if (column.getRdbType().isNullable() && ! column.isNullAllowed()) 
			{
				sCreateTable = new StringBuffer(sCreateTable).append(" NOT NULL").toString();
			}
			// Commas go only between columns; a table with no columns gives "CREATE TABLE
			// [T]\n(\n)\n\n".
			if (columns.hasMoreElements()) sCreateTable = new StringBuffer(sCreateTable).append(",").toString();
			sCreateTable = new StringBuffer(sCreateTable).append("\n").toString();
		}

		sCreateTable = new StringBuffer(sCreateTable).append(")\n\n").toString();
		
		return sCreateTable;
	}
}
