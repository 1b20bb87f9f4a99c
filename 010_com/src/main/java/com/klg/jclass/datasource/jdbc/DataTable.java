package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.BaseDataTable;
import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.util.ColumnMap;
import com.klg.jclass.datasource.util.SqlStatementColumn;
import com.klg.jclass.datasource.util.SqlStatementTable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * An implementation of <code>DataTableModel</code> used by the JDBC
 * data model to communicate with JDBC databases.
 *
 * @see BaseDataTable
 */
public class DataTable extends BaseDataTable {

  final static long serialVersionUID = 6356453874717375331L;

  /**
   * The result code for no rows changed.
   */
  protected static final int NO_ROWS_CHANGED = 0;

  /**
   * The result code for one row changed.
   */
  protected static final int ONE_ROW_CHANGED = 1;

  /*
   * The number of columns.
   */
  protected int columns = 0;

  /*
   * The prepared statement (used by getRowFromServer()).
   */
  protected transient PreparedStatement statement = null;

  protected MetaData metaData;
  
  /**
   * numcolumns fixes the width of every row made by createNewRow.
   */
  DataTable(int numcolumns, MetaData metadata) {
      super(metadata);
      metaData = metadata;
      columns  = numcolumns;
  }

  DataTable(int numcolumns, MetaData metadata, long capacity) {
      super(metadata, capacity);
      metaData = metadata;
      columns  = numcolumns;
  }

    /**
     * Create a new row.
     */
    public Object createNewRow() {
	Object[] objs = new Object[columns];
	
	for (int i=0; i<columns; i++) {
	    objs[i] = null;
	}
	return objs;
    }

  /**
   * Method called by the JVM when this object is garbage collected.
   */
    protected void finalize() {
	// Closes the cached prepared statement, if any, and ignores close failures.
	if (statement != null) {
	    try {
		statement.close();
	    } catch (SQLException e) {
	    }
	}
    }

    public Object getCell(long bookmark, String columnIdentifier) throws DataModelException
    {
	// Returns null when the bookmark has no cached row.
	int colIndex = metaData.getColumnIndex(columnIdentifier);
	
        Object rowData[] = (Object[])getRowFromCache(bookmark);
        if (rowData != null)
            return rowData[colIndex];
	else return null;
    }

    /**
     * The order is join child columns first, then the table's primary keys, each with its
     * qualifier stripped ("emp.id" becomes "id"). Parameters are bound in this order, so the
     * statement must list join placeholders before key placeholders.
     */
    Vector getCombinedKeys(String backendTableName) throws DataModelException
    {
	Vector combinedKeys = new Vector();

        Enumeration childColumnNames = metaData.join_columns.elements();
        
	// add the keys used for parent/child join Strip off any table name.
        while (childColumnNames.hasMoreElements()) {
	    String keyName = ((ColumnMap)(childColumnNames.nextElement())).getChildColumn();
	    combinedKeys.addElement(keyName.substring(keyName.lastIndexOf(".") + 1,  keyName.length()));
        }
        
	// add remaining primary keys for the child table Strip off any table name
	childColumnNames = metaData.getPrimaryKeys(backendTableName).elements();
	while (childColumnNames.hasMoreElements()) {
	    String keyName = (String) childColumnNames.nextElement();
	    combinedKeys.addElement(keyName.substring(keyName.lastIndexOf(".") + 1,  keyName.length()));
        }
	return combinedKeys;
    }

    /*
     * Fetches a single row from the server using the combined keys of the given row.
     */
    protected Object[] getRowFromServer(String backendTableName, String sql, long bookmark) throws DataModelException {
	try {
	    // The statement is prepared once from the first sql and then reused. Later calls only
	    // clear parameters, so a different sql argument has no effect.
	    if (statement == null) {
		statement = metaData.getDataTableConnection().getConnection().prepareStatement(sql);
	    } else {
		statement.clearParameters();
	    }
	    int i = 1;
	    Enumeration e = getCombinedKeys(backendTableName).elements();
	    while (e.hasMoreElements()) {
		String col = (String)e.nextElement();
		
		// keys might be aliased in the query
		SqlStatementColumn scol = metaData.getParser().getSqlStatementColumn(backendTableName, col);
		
		String name = null;
		if (scol != null) 
		    name = metaData.getParser().getSqlStatementColumn(backendTableName, col).getAlias();

		if (name == null)
		    name = col;

		ColumnModel metaColumn = getMetaData().getColumnObject(name);
		// VARCHAR is only the fallback type for an unknown column, and the type is used only when
		// the value is null.
		int colType  = Types.VARCHAR;
		if (metaColumn != null) {
		    colType = metaColumn.getColumnType();
		}
		
		setParameter(i++,getResultData(bookmark, name), colType);
	    }

	    ResultSet rs = statement.executeQuery();
	    // Only the first returned row is used. No row at all raises error 107 with the query text.
	    if (rs.next()) {
		Object[] columns = metaData.createRowFromResultSet(rs);
		rs.close();
		return columns;
	    }
	    rs.close();
	    String message = LocaleBundle.string("Requery row failed. Query: ") + sql;
	    Exception e2 = new Exception(message);
	    throw new DataModelException(107, e2);
	} catch (SQLException e3) {
	    throw new DataModelException(107, e3);
	}

    }

      /**
     * Query the child table of a this table.
     *
     * When a DataModelTable that is bound to this DataModelModel is in an
     * expanded state, a query is executed on the child table of the current
     * table.
     *
     * @param listener the listener to dispatch events to
     * @param parentBookmark the parent key value
     * @param meta the metadata for this data model
     *
     * @return a new DataTableModel of the child table
     * @exception DataModelException if the RecordSet cannot be created
     */
    public DataTableModel materializeTable(DataModelListener  listener,
					   long		      parentBookmark,
					   TreeNode	      meta)
	throws DataModelException
    {
	MetaData metaDataModel = (MetaData) meta;
	
	// The meta argument must be an open MetaData.
	if(!metaDataModel.isOpen()) {
	    String message = LocaleBundle.string("MetaData is not open.  Call MetaData.open() before calling: ") + metaData.getDescription() + ".createTable() or getTable()";
	    Exception e = new Exception(message);
	    throw new DataModelException(107, e);
	}

	ResultSet rs  = null;
	try {
	    Enumeration e = metaDataModel.join_columns.elements();
	    int colNo = 1;
	    while (e.hasMoreElements()) {
		// bind the parent column values of the join; unknown columns default to VARCHAR
		ColumnMap cm = (ColumnMap)e.nextElement();
		ColumnModel metaColumn =  getMetaData().getColumnObject(cm.getParentColumn());
		int colType  = Types.VARCHAR;
		if (metaColumn != null) {
		    colType = metaColumn.getColumnType();
		}
		
		// Parameters are 1-based and bound in join-column order, with values taken from the parent
		// row.
		metaDataModel.setParameter(colNo++, getResultData(parentBookmark, cm.getParentColumn()), colType);
	    }
 	    return(metaDataModel.executeQuery(parentBookmark));
  	} catch (Exception e) {
	     // Any failure, including one in the query itself, is wrapped with the parent bookmark.
	     throw new DataModelException(parentBookmark, "", this, 107, e);
	} 
    } 

    /**
     * Re-reads one row by primary key. For keys "emp.id" and "dept" on a table aliased "e", it
     * appends " e.id = ?  AND e.dept = ? " after the existing WHERE clause or a new one, then
     * clause 3.
     */
    public void refreshRow(long bookmark) throws DataModelException
    {
	boolean moreThanOneKey = false;

	String selectClause = metaData.getParser().getClause(0);
	selectClause += " " + metaData.getParser().getClause(1);
	selectClause += " " + metaData.getParser().getClause(2);

	// An empty clause 2 starts a WHERE; otherwise the key conditions are ANDed onto the existing
	// clause.
	if(metaData.getParser().getClause(2).equals("")) {
	    selectClause += " WHERE ";
	} else {
	    selectClause += " AND ";
	}

	// we need the table name here
	String backendTableName = (String) metaData.getTables().elementAt(metaData.getDriverTableIndex());
	Vector combinedKeys = metaData.getPrimaryKeys(backendTableName);    // strip off any table names
	SqlStatementTable table = metaData.getParser().getSqlStatementTable(backendTableName);  

	if (table == null) {
	    // driving table not found
	    Exception e2 = new Exception(LocaleBundle.string("Cannot requery row for table. Is case correct? Table: ") + backendTableName);
	    throw new DataModelException(bookmark, "", this, 107, e2);
	}	
	
	// Without a primary key the row cannot be identified, so error 109 is raised.
	if (combinedKeys.size() == 0) {
	    String text = "\n" + LocaleBundle.string("Cannot requery this row. The primary key for the table is unknown. Table: ");
	    text += "\"" + backendTableName + "\"";
	    Exception e = new Exception(text);
	    throw new DataModelException(109, e); 
	}
        
        Enumeration e = combinedKeys.elements();
	while (e.hasMoreElements()) {
	    // one placeholder for each primary key
	    String col = (String)e.nextElement();
	    col = col.substring(col.lastIndexOf(".") + 1, col.length());  //strip off table name temp
	    
	    if (moreThanOneKey) {
		selectClause += " AND ";
	    } else {
		moreThanOneKey = true;
		selectClause += " ";
	    }
	    
	    // Columns are qualified with the table's alias when it has one, so they resolve against
	    // the FROM clause.
	    String alias = table.getAlias() != null ? table.getAlias() : table.getTableName();
	    selectClause += alias + "." + col + " = ? ";
	}
	
	Object[] columns = getRowFromServer(backendTableName, selectClause + " " + metaData.getParser().getClause(3), bookmark);

	// The row is put back at its old index under the same bookmark, so row order is kept.
	int index = store.getIndex(bookmark);
	store.removeRow(bookmark);
	store.addRow(bookmark, columns, index);
    }

    /**
     * Requeries the root level; may only be called on the root table.
     */
    public DataTableModel requeryLevel() throws DataModelException
    {
	// The cache and cursor are cleared before the root check, so a non-root call still empties the
	// store before it throws.
	store.clear();
	this.cursor = 0;

	// A negative parentRow marks the root table.
	if (parentRow < 0) {
	    return metaData.executeQuery();	    
	} else {
	    Exception e = new Exception(LocaleBundle.string("requeryLevel() can only be called on root"));
	    throw new DataModelException(107, e); 
	}
    }

    public void requeryTable(DataModelListener  listener) throws DataModelException
    {
	DataTable parent = (DataTable)getParent();
	
        // we are the root or tree item is at root
	if (parent == null) {  
		metaData.getDataModel().requeryAll(listener);
	    return;
	}
	
	if (!fireDataModelEvent(
		new DataModelEvent(metaData.getDataModel(),
				   listener,
				   this,
				   getParentBookmark(),
				   "",
				   3
                            ))
	    ) 
	    return;  // requery cancelled by client
	
	// Children and the current path are dropped before the new store is fetched. If the fetch
	// fails, they stay dropped.
	removeAllChildren();   // get rid of anything it knows about!

	metaData.getDataModel().clearCurrentPath(metaData);

	try {
	    DataTable newTable =
		(DataTable)parent.materializeTable(listener, getParentBookmark(), getMetaData());
	    // This table object stays in place and only its store is swapped for the freshly queried
	    // one.
	    this.store = newTable.store;
	    cursor = 0;
	    
	} catch (Exception e) {
	    throw new DataModelException(110, e);
	}
	    
	fireDataModelEvent(new DataModelEvent(metaData.getDataModel(),
					      listener,
					      this,
					      getParentBookmark(),
					      "",
					      110));
    }

    public void restoreRow(long bookmark) {
	int i = 0;
	int colNo = 0;
	Object[] oldValues = (Object[])getOriginalRow(bookmark);
	// Values map to column identifiers by position. A failure on one cell is ignored so the
	// remaining cells are still restored.
	while (i < oldValues.length) {
	    try {   
		setValueAt(bookmark, metaData.getColumnIdentifier(colNo++), oldValues[i]);  // fires events!
	    } catch (Exception e) {}
	    i++;
	}
    }

    // delegates to the MetaData persistor, if any
    public void saveRow(long bookmark) throws DataModelException {
	// Without a persistor, saveRow does nothing.
	PersistorModel persistor = metaData.getPersistor();

	if (persistor != null) 
	    persistor.saveRow(bookmark, metaData, this);
    }

    /*
     * Helper to set (or clear) a parameter.
     */
  protected void setParameter(int index, Object obj, int sqlType)
    throws DataModelException
    {
	try {
	    // A null value needs setNull with a SQL type. Otherwise setObject leaves the type to the
	    // driver.
	    if (obj == null) {
		statement.setNull(index, sqlType);
	    } else {
		statement.setObject(index, obj);
	    }
	} catch (SQLException e) {
	    throw new DataModelException(107, e);
	}
    }
}
