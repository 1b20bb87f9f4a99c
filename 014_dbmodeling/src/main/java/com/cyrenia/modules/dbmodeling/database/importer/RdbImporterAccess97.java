/*
 * Adapts the default importer to Access. The constructor fixes foreign key discovery to the
 * name-matching heuristic. Column import trims remarks at the first NUL character and forces TEXT
 * columns to size 12, and primary keys come from the unique index named PrimaryKey rather than
 * from primary key metadata. The base importModel still drives the order: tables, columns, primary
 * keys, then heuristic foreign keys.
 */
package com.cyrenia.modules.dbmodeling.database.importer;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * RdbImporterAccess97 imports an RdbModel from RDBMS using Microsoft Access 97 DatabaseMetadata.
 */
public class RdbImporterAccess97 extends RdbImporterDefault {
	
	/**
	 * Creates a new RdbImporterAccess97.
	 */
	public RdbImporterAccess97(RdbServer server)
	{
		// "heuristic" makes importModel call calculateHeuristicForeignKeys, so keys are inferred
		// from matching column names instead of read from metadata.
		super(server, "heuristic");
	}
	
	
	/**
	 * A type that is not found leaves the server default that createColumn gave, as in the
	 * default importer; COLUMN_SIZE is never read.
	 */
	protected synchronized void importColumns(RdbModel rdbModel) throws SQLException 
	{
		ResultSet rsColumns = getMetaData().getColumns(null, getServer().getSchemaName(), "%", "%");
		try
		{
		
		while (rsColumns.next()) 
		{
			String sTableName = rsColumns.getString("TABLE_NAME");
			// Rows for tables that importTables did not create are skipped.
			RdbTable table = rdbModel.getTable(sTableName);
			if (table != null)
			{
				RdbColumn column = table.createColumn();

				String sColumnName = rsColumns.getString("COLUMN_NAME");
				column.setName(sColumnName);
				short sqlDataType = rsColumns.getShort("DATA_TYPE");
				String sJdbcTypeName = rsColumns.getString("TYPE_NAME");
				RdbType rdbType = RdbTypeUtil.findRdbType(getServer(), sJdbcTypeName, sqlDataType);
				if (rdbType != null) column.setRdbType(rdbType);
				
				//IMPORTANT - Remarks will contain nulls -> keep only string till first null
				String sDescription = rsColumns.getString("REMARKS");
				if (sDescription != null) 
				{
					// For example, a remark "Customer\0\0\0" is stored as "Customer".
					if (sDescription.indexOf((char)0) != -1) 
					{
						sDescription = sDescription.substring(0, sDescription.indexOf((char)0));
					}
					column.setRemarks(sDescription);
				}
				if ("TEXT".equals(column.getRdbType().getTypeName())) 
				{
					// Every TEXT column gets size 12, the same default the Access exporter writes.
					column.setSize(12);
				}
				String sNullable = rsColumns.getString("IS_NULLABLE");
				// Only "YES" allows nulls; "NO", an empty value or null all mark the column NOT
				// NULL.
				column.setNullAllowed("YES".equals(sNullable));
			}
		} 
		}
		finally
		{
			rsColumns.close();
		}
	}
	
	protected synchronized void importPrimaryKeys(RdbTable table) throws SQLException 
	{
		// The name is set before metadata is read, so a table with no PrimaryKey index still ends
		// up with a key named PrimaryKey and no columns.
		table.getPrimaryKey().setName("PrimaryKey");
		// Only unique indexes are requested, with approximate statistics allowed; catalog and
		// schema are null here, unlike the schema-filtered queries of the base class.
		ResultSet rsIndexInfo = getMetaData().getIndexInfo(null, null, table.getName(), true, true);		
		try
		{
		while (rsIndexInfo.next()) 
		{
			String sPkName = rsIndexInfo.getString("INDEX_NAME");
			if ("PrimaryKey".equals(sPkName)) 
			{
				String sColumnName = rsIndexInfo.getString("COLUMN_NAME");
				// Rows without a column name, such as table statistic rows, are skipped.
				if (sColumnName != null) 
				{
					RdbColumn column = table.getColumn(sColumnName);
					if (column != null) table.getPrimaryKey().addColumn(column);
				}
			}
		}
		}
		finally
		{
			rsIndexInfo.close();
		}
	}
	
}
