/*
 * Builds a model from JDBC DatabaseMetaData in a fixed order driven by importModel. Tables come
 * from the server's allowed names, then columns, then primary keys, then foreign keys by the
 * method chosen at construction. Each step finds the objects the earlier step created by name, so
 * metadata rows naming unknown tables are dropped. The server is attached to the model first
 * because the column step falls back to the server's default type through the model. All import
 * methods synchronize on the importer, so concurrent calls on one instance run one at a time.
 */
package com.cyrenia.modules.dbmodeling.database.importer;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.rdb.RdbAccess;
import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;

/**
 * RdbImporterDefault imports an RdbModel from RDBMS using generic DatabaseMetadata.
 */
public class RdbImporterDefault implements RdbImporter {
	
	private RdbServer myServer=null;

	/**
	 * Selects foreign key discovery. "model" reads imported keys for the whole schema in one
	 * query, "tables" queries once per table, and "heuristic" infers keys from column names. Any
	 * other value, including null, imports no foreign keys.
	 */
	private String myForeignKeysImportMethod=null;

	
	/**
	 * Creates a new RdbImporterDefault for the specified RdbServer.
	 *
	 * @param server The specified RdbServer.
	 * @param foreignKeysImportMethod The specified foreign keys import method.
	 */
	public RdbImporterDefault(RdbServer server, String foreignKeysImportMethod)
	{
		// Every import step reaches metadata through the server, so null is refused here.
		if (server == null) throw new IllegalArgumentException();
		
		myServer = server;
		myForeignKeysImportMethod = foreignKeysImportMethod;
	}
	
	/**
	 * For each ordered pair of distinct tables, a key is created on table when referencedTable's
	 * primary key has at least one column and each of those names, compared case-sensitively, also
	 * names a column of table. For example, Orders with column CustomerId and Customers keyed on
	 * CustomerId gives Orders a key FK_Customers. Two tables whose keys share a column name such
	 * as ID each get a key to the other.
	 */
	protected void calculateHeuristicForeignKeys(RdbModel model)
	{
		for (Enumeration tablesEnum = model.tables();tablesEnum.hasMoreElements();) 
		{
			RdbTable table = (RdbTable)tablesEnum.nextElement();
			
			for (Enumeration referencedTableEnum = model.tables();referencedTableEnum.hasMoreElements();) 
			{
				RdbTable referencedTable = (RdbTable)referencedTableEnum.nextElement();
				if (referencedTable.equals(table)) continue; //same table
				if (!referencedTable.getPrimaryKey().columns().hasMoreElements()) continue; //no primary key columns
				
				boolean bIsForeignKey = true;
				
				// The loop stops at the first key column that has no same-named column, since the
				// flag then stays false.
				for (Enumeration referencedColumnsEnum = referencedTable.getPrimaryKey().columns(); referencedColumnsEnum.hasMoreElements() && bIsForeignKey;) 
				{
					RdbColumn referencedColumn = (RdbColumn)referencedColumnsEnum.nextElement();

					String sColumnName = referencedColumn.getName();

					// The flag is reset for each key column and set back only when the search
					// below finds a match.
					bIsForeignKey = false;

					//find column with same name on same table
					for (Enumeration columnEnum=table.columns(); columnEnum.hasMoreElements();) 
					{
						RdbColumn column = (RdbColumn)columnEnum.nextElement();
						if (sColumnName.equals(column.getName())) 
						{
							bIsForeignKey = true;
							break;
						}
					}
				}
				
				if (bIsForeignKey) 
				{
					//Create referencing foreign key on the right table.
					RdbForeignKey fk = table.createForeignKey(referencedTable);
					fk.setName(new StringBuffer("FK_").append(referencedTable.getName()).toString());
					for (Enumeration referencedColumnsEnum = referencedTable.getPrimaryKey().columns(); referencedColumnsEnum.hasMoreElements();) 
					{
						RdbColumn referencedColumn = (RdbColumn)referencedColumnsEnum.nextElement();
						String sColumnName = referencedColumn.getName();
						RdbColumn column = table.getColumn(sColumnName);
						fk.addPair(column, referencedColumn);
					}
				}
			}
		}
	}
	
	/**
	* Obtains metadata used by this importer.
	*/
	protected DatabaseMetaData getMetaData()
	{
		// Fetched from the server on every call; nothing is cached here.
		return getServer().getMetaData();
	}
	
	/**
	* Obtains RdbServer used by this importer.
	*/
	protected RdbServer getServer()
	{
		return myServer;
	}
	
	protected synchronized void importColumns(RdbModel rdbModel) throws SQLException 
	{
		// The "%" patterns match every table and column in the server's schema, and each row is
		// routed to its table by TABLE_NAME.
		ResultSet rsColumns = getMetaData().getColumns(null, getServer().getSchemaName(), "%", "%");
		try {
		while (rsColumns.next()) 
		{
			String sTableName = rsColumns.getString("TABLE_NAME");
			RdbTable table = rdbModel.getTable(sTableName);
			if (table != null) 
			{
				RdbColumn column = table.createColumn();
				String sColumnName = rsColumns.getString("COLUMN_NAME");
				column.setName(sColumnName);
				short sqlDataType = rsColumns.getShort("DATA_TYPE");
				String sJdbcTypeName = rsColumns.getString("TYPE_NAME");
				RdbType rdbType = RdbTypeUtil.findRdbType(getServer(), sJdbcTypeName, sqlDataType);
				if (rdbType == null) 
				{
					// The server is reached through the column's model, which works only because
					// importModel set the server on the model before this step.
					rdbType = column.getModel().getServer().getDefaultRdbType();
				}
				column.setRdbType(rdbType);
				String sDescription = rsColumns.getString("REMARKS");
				column.setRemarks(sDescription);
				// COLUMN_SIZE is read only when the type reports a precision of zero or more;
				// otherwise the size left by createColumn stays.
				if (rdbType.getPrecision() >= 0) 
				{
					int columnSize = rsColumns.getInt("COLUMN_SIZE");
					column.setSize(columnSize);
				}
				// types with a scale (maximum_scale) keep the column's decimal digits
				if (rdbType.getMaximumScale() > 0)
					column.setDecimalDigits(rsColumns.getInt("DECIMAL_DIGITS"));
				String sNullable = rsColumns.getString("IS_NULLABLE");
				// Only "YES" permits nulls; "NO" and the empty unknown value both mark the column
				// not nullable.
				column.setNullAllowed("YES".equals(sNullable));
			}
		} 
		} finally {
			rsColumns.close();
		}
	}
	
	protected synchronized void importForeignKeys(RdbModel model) throws SQLException {

		//IMPORT FOREIGN KEYS
		ResultSet rsImportedKeysInfo = getMetaData().getImportedKeys(null, getServer().getSchemaName(), null);
		try {
		while (rsImportedKeysInfo.next()) 
		{
			String sFKTableName = rsImportedKeysInfo.getString("FKTABLE_NAME");
			String sPkTableName = rsImportedKeysInfo.getString("PKTABLE_NAME");
			RdbTable fkTable = model.getTable(sFKTableName);
			RdbTable pkTable = model.getTable(sPkTableName);
			// Rows whose referencing or referenced table is missing from the model are ignored.
			if (fkTable != null && pkTable != null ) {
				// Rows are grouped by FK_NAME: the first row of a name creates the key, and later
				// rows with that name add further column pairs, which builds composite keys.
				String sFKName = rsImportedKeysInfo.getString("FK_NAME");
				RdbForeignKey fk = fkTable.getForeignKey(sFKName);
				if (fk == null) 
				{
					fk = fkTable.createForeignKey(pkTable);
					fk.setName(sFKName);
				}
				String sFKColumnName = rsImportedKeysInfo.getString("FKCOLUMN_NAME");
				RdbColumn fkColumn = fkTable.getColumn(sFKColumnName);
				String sPKColumnName = rsImportedKeysInfo.getString("PKCOLUMN_NAME");
				RdbColumn pkColumn = pkTable.getColumn(sPKColumnName);
				fk.addPair(fkColumn, pkColumn);
			}
		}
		} finally {
			rsImportedKeysInfo.close();
		}
	}
	
	/**
	 * Does the same as the model-wide version but limits the query to keys whose referencing table
	 * is this one; the "tables" method calls it once per table.
	 */
	protected synchronized void importForeignKeys(RdbTable table) throws SQLException 
	{
		RdbModel model = table.getModel();
		String sTableName = table.getName();
		
		//IMPORT FOREIGN KEYS
		ResultSet rsImportedKeysInfo = getMetaData().getImportedKeys(null, getServer().getSchemaName(), sTableName);
		try {
		while (rsImportedKeysInfo.next()) 
		{
			String sPkTableName = rsImportedKeysInfo.getString("PKTABLE_NAME");
			RdbTable pkTable = model.getTable(sPkTableName);
			if (table != null && pkTable != null ) 
			{
				String sFKName = rsImportedKeysInfo.getString("FK_NAME");
				RdbForeignKey fk = table.getForeignKey(sFKName);
				if (fk == null) 
				{
					fk = table.createForeignKey(pkTable);
					fk.setName(sFKName);
				}
				String sFKColumnName = rsImportedKeysInfo.getString("FKCOLUMN_NAME");
				RdbColumn fkColumn = table.getColumn(sFKColumnName);
				String sPKColumnName = rsImportedKeysInfo.getString("PKCOLUMN_NAME");
				RdbColumn pkColumn = pkTable.getColumn(sPKColumnName);
				fk.addPair(fkColumn, pkColumn);
			}
		}
		} finally {
			rsImportedKeysInfo.close();
		}
	}
	
	public synchronized RdbModel importModel() 
	{
		try 
		{
			RdbModel rdbModel = RdbAccess.getModel();
			// This must come before importColumns, which reaches the server's default type through
			// the model.
			rdbModel.setServer(myServer);

			//set schema name
			String sSchemaName = myServer.getSchemaName();
			// When the server has no schema name, the model's schema name is left as it was.
			if (sSchemaName != null) rdbModel.setSchemaName(sSchemaName);
			
			// Order matters: columns need tables, primary keys need columns, and the heuristic
			// needs primary keys.
			importTables(rdbModel);
			importColumns(rdbModel);
			importPrimaryKeys(rdbModel);

			if ("model".equals(myForeignKeysImportMethod))
			{
				importForeignKeys(rdbModel);
			} 
			else if ("tables".equals(myForeignKeysImportMethod))
			{
				Enumeration emRdbTables = rdbModel.tables();
				while (emRdbTables.hasMoreElements()) 
				{
					RdbTable rdbTable = (RdbTable)emRdbTables.nextElement();
					importForeignKeys(rdbTable);
				}
			} 
			else if ("heuristic".equals(myForeignKeysImportMethod))
			{
				calculateHeuristicForeignKeys(rdbModel);
			}
			return rdbModel;
		} 
		catch (SQLException e) 
		{
			// A metadata failure at any step is printed and null is returned, so the partly built
			// model is never handed out.
			e.printStackTrace();
		}
		return null;
	}
	
	
	protected synchronized void importPrimaryKeys(RdbModel rdbModel) throws SQLException
	{
		for (Enumeration tables=rdbModel.tables(); tables.hasMoreElements();) 
		{
			RdbTable table = (RdbTable)tables.nextElement();
			importPrimaryKeys(table);
		}
	}

	protected synchronized void importPrimaryKeys(RdbTable table) throws SQLException 
	{
		// JDBC orders these rows by column name, so key columns are added in that order rather
		// than by key sequence.
		ResultSet rsPrimaryKeys = getMetaData().getPrimaryKeys(null, getServer().getSchemaName(), table.getName());
		try {
		while (rsPrimaryKeys.next()) 
		{
			RdbColumn column = table.getColumn(rsPrimaryKeys.getString("COLUMN_NAME"));
			String sPkName = rsPrimaryKeys.getString("PK_NAME");
			// Each row may set the name, and the last non-null PK_NAME wins.
			if (sPkName != null) table.getPrimaryKey().setName(sPkName);
			if (column != null) table.getPrimaryKey().addColumn(column);
		}
		} finally {
			rsPrimaryKeys.close();
		}
	}
	
	protected synchronized void importTables(RdbModel rdbModel) throws SQLException
	{
		Enumeration enumTableNames = getServer().getAllowedTableNames();
		while (enumTableNames.hasMoreElements()) 
		{
			String sTableName = (String)enumTableNames.nextElement();
			// One table is created for each allowed name, and only these tables later receive
			// columns, keys and foreign keys.
			RdbTable table = rdbModel.createTable();
			table.setName(sTableName);
		}
	}
}
