package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.util.SqlStatementTable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is responsible for retrieving information from a 
 * <code>MetaDataModel</code> and saving the row to the data source.
 * It depends on <code>MetaDataModel</code> and <code>DataTableModel</code>
 * to create the appropriate parameterized update string.  
 * <p>
 * @see com.klg.jclass.datasource.MetaDataModel
 * @see com.klg.jclass.datasource.DataTableModel
 * @see com.klg.jclass.datasource.jdbc.MetaData
 */
public class Persistor implements PersistorModel, Serializable {
   static final long serialVersionUID = 922782684857133093L;
   /**
    * The result code returned by a successful JDBC <code>executeUpdate()</code>.
    */
   protected static final int ONE_ROW_CHANGED = 1;
   
   /**
    * The <code>PreparedStatement</code> used in database interaction.
    */
   protected transient PreparedStatement update_statement = null;
   
   /**
    * Create a new <code>Persistor</code>.
    */
   public Persistor() {
   }
   
   /**
    * Constructs a database delete statement for the specified vector of columns.
    * @param table The table to delete.
    * @param columns A vector of column indexes.
    * @param original_row The original data values retrieved from the database.
    * @exception DataModelException If an error occurs during database operations.
    */
   protected void buildDeleteStatement(String table, 
				       Vector columns,
				       Object[] original_row,
				       MetaData metaData,
				       DataTable dataTable) throws DataModelException {

      // The WHERE clause matches every column of the table against its original value, so the
      // delete only hits an unchanged row.
      String update = " DELETE FROM ";
      update += (getQualifiedTableName(table, false, metaData));
      update += buildWhereClause(columns, original_row, false, metaData, dataTable);

      setUpdateStatement(update, metaData);
   }
   
   /**
    * Constructs a database insert statement for the specified vector of columns.
    * @param table The table to insert.
    * @param columns A vector of column indexes to insert.
    * @param original_row The data to be inserted.
    * @exception DataModelException If an error occurs during database operations.
    */
   private void buildInsertStatement(String table, 
				     Vector columns,
				     Object[] original_row,
				     MetaData metaData,
				     DataTable dataTable) throws DataModelException {

      boolean commaNeeded = false;
      
      String insert = " INSERT INTO ";
      insert += (getQualifiedTableName(table, false, metaData));

      insert += " (";

      /**
       * iterate through the columns vector adding column names
       */
      for(int i = 0; i < columns.size(); i++) {
	  // Don't add anything that has been set to null so that system defaults will be used
	  if(!dataTable.originalCellWasNull(i, columns, original_row)) {
	      // Null original cells are left out so database defaults apply. Both loops use the same
	      // test, so names and placeholders pair up: columns A, B, C with B null give "( A, C )
	      // VALUES ( ?, ? )".
	      insert += commaNeeded ? ", " : " ";
	      int idx = ((Integer)columns.elementAt(i)).intValue();
	      ColumnModel cm = metaData.getColumnObject(metaData.getColumnIdentifier(idx));
	      String column = cm.getColumnName();
	      // Only the part after the last dot is kept: "S.T.COL" gives "COL"; a name with no dot is
	      // kept whole, since lastIndexOf returns -1.
	      insert += column.substring(column.lastIndexOf(".") + 1, column.length());
	      commaNeeded = true;
	  }
      }

      insert += " ) VALUES ( ";

      commaNeeded = false;
      /**
       * iterate through the columns vector adding values that are not null
       */
      for(int i = 0; i < columns.size(); i++) {
	  if(!dataTable.originalCellWasNull(i, columns, original_row)) {
	      insert += commaNeeded ? ", " : " ";
	      insert += " ? ";
	      commaNeeded = true;
	  }
     }
      insert += " ) ";

      // commaNeeded is still false only if every cell was null, leaving empty lists.
      if(!commaNeeded) {
	  // all columns are null, so the statement has no columns and is malformed
	  String msg = "\n" + LocaleBundle.string("Attempt to insert failed. The sql statement is malformed: ");
	  msg += " level \"" + metaData.getDescription() + "\"";
	  msg += " statement \"" + insert + "\"";

	  Exception exc = new Exception(msg);
	  // Code 101 marks a malformed insert; the other save failures here use 107.
	  throw new DataModelException(101, exc);

      }

      setUpdateStatement(insert, metaData);

   }
   
   /**
    * Constructs a database update statement for the specified vector of columns
    * @param table The table to update.
    * @param columns Vector of column indexes that need to be updated.
    * @param bookmark The bookmark for the row to update.
    * @exception DataModelException If an error occurs during database operations.
    */
   protected void buildUpdateStatement(String table, 
				       Vector columns, 
				       long bookmark,
				       MetaData metaData,
				       DataTable dataTable) throws DataModelException {

      Object[] original_row = (Object[])dataTable.getOriginalRow(bookmark);
      
      String update = " UPDATE ";
      update += (getQualifiedTableName(table, false, metaData));

      update += " SET ";
      boolean commaNeeded = false;
      
      /**
       * iterate through the columns vector 
       */
      for(int i = 0; i < columns.size(); i++) {
	  // SET lists only modified columns, but the WHERE clause below uses all the table's columns
	  // with their original values. Parameters therefore run SET first, then WHERE, which is the
	  // order saveRow binds them.
	  int idx = ((Integer)columns.elementAt(i)).intValue();
	  // only update the column if it has been modified by the user
	  if(dataTable.columnModified(bookmark, 
				      metaData.getColumnIdentifier(idx))) {
	      update += commaNeeded ? "," : " ";
	      ColumnModel cm = metaData.getColumnObject(metaData.getColumnIdentifier(idx));
	      String column = cm.getColumnName();
	      update += column.substring(column.lastIndexOf(".") + 1, column.length());
	      update += " = ? ";
	      commaNeeded = true;
	  }
      }
      //build the where clause
      update += buildWhereClause(columns, original_row, false, metaData, dataTable);
      //prepare the statement
      setUpdateStatement(update, metaData);

   }

   /**
    * A utility method for building the where clause used in both the update and the 
    * delete statements.
    * @param columns The vector of column indexes to use when building the where clause.
    * @param original_row The original data retrieved from the server.
    * @param qualify Whether to fully qualify any column names with the table name.
    */
   private String buildWhereClause(Vector columns, Object[] original_row, boolean qualify, MetaData metaData, DataTable dataTable) {
      // Each column adds one condition. A null original becomes IS NULL with no placeholder, so
      // the placeholder count equals the non-null originals: originals (5, null) give "A = ? AND B
      // IS NULL".
      String update = " WHERE ";
      boolean andNeeded = false;
      /**
       * construct the where clause using the key columns from the
       * columns vector
       */
      for(int i = 0; i < columns.size(); i++) {
	  update += (andNeeded ? " AND " : " ");
	  int idx = ((Integer)columns.elementAt(i)).intValue();
	  try {
	      ColumnModel cm = metaData.getColumnObject(metaData.getColumnIdentifier(idx));
	      String column = cm.getColumnName();
	      update += qualify ? column : column.substring(column.lastIndexOf(".") + 1, column.length());
	  }
	  catch(Exception e) {}

	  if(dataTable.originalCellWasNull(i, columns, original_row))
	      update += " IS NULL ";
	  else
	      update += " = ? ";
	  andNeeded = true;
      }
      return update;
   }

   /**
    * Commit the changes to the data source.  If the data on the server has
    * been changed by another user an exception is thrown.
    * @param metaData The metaData being committed.
    * @exception DataModelException If an error occurs during database operations.
    */
   protected void commit(MetaData metaData) throws DataModelException {
      // save the update
      int rows_changed = executeUpdate(metaData);
	
      // A row_count of 1 ensures that this row wasn't changed by another user.
      if(rows_changed != ONE_ROW_CHANGED) {
	  // The count must be exactly 1. Zero means the WHERE clause matched nothing because the
	  // stored values no longer equal the originals; more than one is also rejected.
	  Exception e = new Exception(LocaleBundle.string("The data has been changed in the data source by another user. Please requery then make your changes"));
	  throw new DataModelException(107, e);
      }
   }
   
   /**
    * Only builds the exception; callers wrap it in a DataModelException.
    */
   private Exception createNotOpenException(String method, MetaData metaData) {
       String message = LocaleBundle.string("MetaData is not open.  Call MetaData.open() before calling: ");
       message += metaData.getDescription();
       message += " ";
       message += method;
       
       return new Exception(message);
   }
   
   /**
    * Executes the prepared update_statement and returns the number of rows affected.
    * @return Returns the number of rows affected.
    * @exception DataModelException If an error occurs during database operations.
    */
   protected int executeUpdate(MetaData metaData) throws DataModelException {
   // Executing against a closed MetaData is rejected before the statement is touched.
   if (!metaData.isOpen())
       throw new DataModelException(107, createNotOpenException("executeUpdate()", metaData));
   
      int rows_affected = 0;
      
      try {
	  // update_statement is the one last prepared by setUpdateStatement, so it must belong to the
	  // current table.
	  rows_affected = update_statement.executeUpdate();
      }
      catch(SQLException e) {
	  throw new DataModelException(107, e);
      }
      return rows_affected;

   }

   /**
    * Return the JDBC type for the given column.
    * @param column_identifier The column for which to retrieve the JDBC type.
    * @return The JDBC type for the specified column.
    */
   private int getJDBCColumnType(String column_identifier, MetaData metaData)
         throws DataModelException {
      // Column objects must be the JDBC Column class, or this cast throws ClassCastException.
      return ((Column)metaData.getColumnObject(column_identifier)).getColumnType();
   }


   /**
    * Returns a fully qualified table name including an alias if includeAlias == true.
    * This method looks up the owner of <I>table</I> (if
    * it exists) and creates a qualified database name out of them.
    * @param includeAlias Whether to include an alias or not.
    * @return String
    */
   protected String getQualifiedTableName(String table, boolean includeAlias, MetaData metaData) {
      SqlStatementTable t = metaData.getParser().getSqlStatementTable(table);

      // An empty or null qualifier gives the bare table name; owner "OWNER" and table "ORDERS"
      // give "OWNER.ORDERS".
      String qualified = ((t.getQualifier() == null || t.getQualifier().equals("")) ?
			  table : t.getQualifier() + "." + table);

      // The alias is added only when it differs from the qualified name; every caller in this
      // class passes false.
      if(includeAlias)
         qualified += ((t.getAlias() == null || 
			t.getAlias().equals(qualified)) ?
		          " " : " " + t.getAlias());

      return qualified;
   }

   /**
    * Saves the row specified by bookmark to the data source.
    * @param bookmark The index to save.
    * @exception DataModelException If an error occurs during database operations.
    */
   public void saveRow(long bookmark, MetaData metaDataModel, DataTableModel dataTableModel) throws DataModelException {
   MetaData metaData = metaDataModel;
   DataTable dataTable = (DataTable)dataTableModel;
      int row_status = dataTable.getRowStatus(bookmark);
      // Status 1 is a changed row, 3 a deleted row; any other status is handled as an insert.
      if(row_status == 4) return; // rolled back change, no save required

      Object[] original_row = null;

      //retrieve all the changed tables
      Vector tables = metaData.getTables();
      // Parameter positions are 1-based and restart for each table's statement.
      int param = 1;
      /**
       * iterate through the changed tables and save the changed columns to each
       */
       for(Enumeration e = tables.elements(); e.hasMoreElements(); ) {
	   String table = (String)e.nextElement();
	   Vector columns = metaData.getColumnIndexesForTable(table);

	   // The original row is fetched once and reused for every table of this row.
	   if(row_status == 1) {
	       // changed row

	       if(original_row == null) 
		   original_row = (Object[])dataTable.getOriginalRow(bookmark);
	
	       if(original_row == null) {
		   Exception exc = new Exception(LocaleBundle.string("Internal error: bookmark not found in cache: ") + bookmark);
		   throw new DataModelException(107, exc);
	       }

	       //check whether this table has any modified columns
	       if(!tablesColumnsModified(bookmark, columns, metaData, dataTable))
		   continue;

	       //create an update statement and prepare it
	       buildUpdateStatement(table, columns, bookmark, metaData, dataTable);

	       //set the update parameters that were modified by the user
	       for(Enumeration x = columns.elements(); x.hasMoreElements(); ) {
		   // Binds current values of modified columns in the same order buildUpdateStatement
		   // listed them in SET.
		   int col_idx = ((Integer)x.nextElement()).intValue();

		   if(dataTable.columnModified(bookmark, metaData.getColumnIdentifier(col_idx))) {
		       Object value = dataTable.getResultData(bookmark, metaData.getColumnIdentifier(col_idx));
		       setUpdateParameter(param++, value, metaData.getColumnIdentifier(col_idx), metaData);
		   }
	       }

	   } else if(row_status == 3) {
	      // deleted row
	      if (!metaData.getDeleteAllowed(table)) continue; 
	      // old row must be present
	      original_row = (Object[])dataTable.getDeletedRow(bookmark);
	      
	      // generate delete statement
	      buildDeleteStatement(table, columns, original_row, metaData, dataTable);
	      
	    } else {
	      
	      // A table that refuses inserts is skipped without building a statement.
	      if (!metaData.getInsertAllowed(table)) continue; 
	      // row is new - get it from the cache
	      original_row = (Object[])(dataTable.getRowFromCache(bookmark));
    
	      // generate insert statement
	      buildInsertStatement(table, columns, original_row, metaData, dataTable);
	    }
	
	    //--- Set the table's Statement column parameters, skipping null
	    //   cells just as the statement builders do.
	    for(int i = 0; i < columns.size(); i++) {
		// Don't add anything that has been set to null so that system defaults will be used
		if(!dataTable.originalCellWasNull(i, columns, original_row)) {
		    // Binds original_row values: the WHERE values for an update or delete, the VALUES list
		    // for an insert. original_row is indexed by the full column index, not by i.
		    int col_idx = ((Integer)columns.elementAt(i)).intValue();

		    // if this is a new row just get the data 
		    Object value = original_row[col_idx];
		    setUpdateParameter(param++, value, metaData.getColumnIdentifier(col_idx), metaData);
		}
	    }
	
	    // Each table's statement runs before the next one is built, because update_statement holds
	    // only one statement at a time.
	    commit(metaData);	//The commit will throw an exception if the row
                              //has been touched by another user.
	
	    param = 1;	//Reset the parameter counter for the next table.

      }//end for
   }

   /**
    * Set the parameter value of the PreparedStatement.
    * @param number The parameter position used when setting the <I>value</I>.
    * @param value The value to set for the specified parameter.  The setObject
    * method is used to prepare the PreparedStatement.
    */
   protected void setUpdateParameter(int number, 
				     Object value, 
				     String col_id, MetaData metaData)
       throws DataModelException {

      // The column type is read first because both the null path and the binary path depend on it.
      int type = getJDBCColumnType(col_id, metaData);
      // if a driver rejects setNull for a date/time type, retry with
      // the older ODBC type codes
      try {
         if(value == null) { 
            try {
               update_statement.setNull(number, type);
            }
            catch(SQLException e) {
               // Only date, time and timestamp get a retry; any other type rethrows the original
               // failure.
               switch(type) {
	       case Types.DATE:
	          // ODBC 2.x date type code
	          update_statement.setNull(number, 9);	
		  break;
	       case Types.TIME:
		  // ODBC 2.x time type code
		  update_statement.setNull(number, 10);	
		  break;
	       case Types.TIMESTAMP:
	          // ODBC 2.x timestamp type code
		  update_statement.setNull(number, 11);	
		  break;
	       default:
		  throw new DataModelException(107, e);
               }
            }
      
         } else {
	    switch(type) {
	    case Types.LONGVARBINARY: 
	    case Types.VARBINARY:
	    case Types.BINARY:
		// Binary columns must hold byte[] values; they are streamed with their exact length.
		InputStream is = new ByteArrayInputStream((byte[])value);
		update_statement.setBinaryStream(number, is, ((byte[])value).length); 
		break;
	    default:
		// Other types are left to the driver's conversion in setObject.
		update_statement.setObject(number, value); 
		break;
	    }  
        }
     }  
     catch(SQLException sqle) {
        throw new DataModelException(107, sqle);
     } 

   }

   /**
    * Prepares a JDBC <code>CallableStatement</code> if possible. If it fails
    * a <code>PreparedStatement</code> is used.
    * @param update The statement to be prepared.
    */
   protected void setUpdateStatement(String update, MetaData metaData) throws DataModelException {
	  // Any exception from prepareCall falls back to prepareStatement; only the second failure is
	  // reported.
	  if(update_statement != null) {
	      try {
		  update_statement.close();
	      }catch(SQLException e) {}
	      update_statement = null;
	  }
	  try {
	      // for stored procedures use callable statements
	      update_statement = metaData.getDataTableConnection().getConnection().prepareCall(update);
	  }catch(Exception e) {
	      try {
		  update_statement = metaData.getDataTableConnection().getConnection().prepareStatement(update);
	      }catch(Exception e2){
		  throw new DataModelException(107, e2);
	      }
	  }
   }
   
   /**
    * Returns true if any fields in a row for a given table have been modified.
    * @param bookmark The index of the row to check.
    * @param columns Vector containing the column indexes to check.
    */
   protected boolean tablesColumnsModified(long bookmark, Vector columns, MetaData metaData, DataTable dataTable) throws DataModelException {

      // Stops at the first modified column; an empty vector returns false.
      int col_idx;
      for(Enumeration e = columns.elements(); e.hasMoreElements(); ) {
	 col_idx = ((Integer)e.nextElement()).intValue();	
	 if(dataTable.columnModified(bookmark, metaData.getColumnIdentifier(col_idx)))
	     return true;
      }
      return false;
   }
}
