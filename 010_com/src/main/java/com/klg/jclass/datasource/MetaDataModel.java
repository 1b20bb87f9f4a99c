package com.klg.jclass.datasource;

import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Defines the meta-data for a data table so binding information can be 
 * added and manipulated.  Column definitions for data source queries can 
 * be defined using instances of MetaData.  The MetaData is then assigned to 
 * a bindable component, so that the component can then become populated with 
 * data from the data source.  
 * <b>Much of the implementation for this class can be seen in the
 * com.klg.jclass.datasource.jdbc.MetaData class.</b>
 *
 */

public interface MetaDataModel extends TreeNode 
{




    /** Defines the java.sql.Types.BOOLEAN constant as an integer. */
    public static final int TYPE_BOOLEAN = 1000;

    /** Defines the java.sql.Types.DATE constant as an integer. */
    public static final int TYPE_SQL_DATE = 1001;

    /** Defines the java.sql.Types.DOUBLE constant as an integer. */
    public static final int TYPE_DOUBLE = 1002;

    /** Defines the java.sql.Types.FLOAT constant as an integer. */
    public static final int TYPE_FLOAT = 1003;

    /** Defines the java.sql.Types.INTEGER constant as an integer. */
    public static final int TYPE_INTEGER = 1004;
    
    /** Defines the java.sql.Types.VARCHAR constant as an integer. */
    public static final int TYPE_STRING = 1005;
    
    /** Defines the java.sql.Types.DECIMAL constant as an integer. */
    public static final int TYPE_BIG_DECIMAL = 1006;
    
    /** Defines the java.sql.Types.BIGINT constant as an integer. */
    public static final int TYPE_LONG = 1007;

    /** Defines the java.sql.Types.TIME constant as an integer. */
    public static final int TYPE_SQL_TIME = 1008;

    /** Defines the java.sql.Types.TIMESTAMP constant as an integer. */
    public static final int TYPE_SQL_TIMESTAMP = 1009;

    /** Defines the java.sql.Types.OTHER constant as an integer. */
    public static final int TYPE_OBJECT = 1010;

    /** Defines the java.sql.Types.TINYINT constant as an integer. */
    public static final int TYPE_BYTE = 1011;

    /** Defines the java.sql.Types.SMALLINT constant as an integer. */
    public static final int TYPE_SHORT = 1012;

    /** Defines the java.sql.Types.VARBINARY constant as an integer. */
    public static final int TYPE_BYTE_ARRAY = 1013;

    /** Defines a constant used to specify java.util.Date type object.  */
    public static final int TYPE_UTIL_DATE = 1014;

    /**  
     * Defines a constant which will commit the transaction
     * on a record when the record is left.
     */
    public static final int COMMIT_LEAVING_RECORD = 1;

    /**  
     * Defines a constant which will commit the transaction
     * on a record when the ancestor of the record is 
     * left.
     */
    public static final int COMMIT_LEAVING_ANCESTOR = 2;

    /**  
     * Defines a constant which indicates that the developer will
     * commit the transaction manually.
     */
    public static final int COMMIT_MANUALLY = 3;


    //*** Public Methods

    /**  
     * Adds a column to this MetaData.
     *
	 * @param column Column object to append.
	 *
     * @exception com.klg.jclass.datasource.DataModelException Unable to add the column to the MetaData.
     */
    public void addColumn(ColumnModel column) 
        throws DataModelException;

    /**
     * remove all columns from the MetaData object.
     */
    public void clear();

    /**  
     * Commit any changes made in this <code>MetaData</code> object to the <code>DataModel</code>.
     *
     *
	 * @exception com.klg.jclass.datasource.DataModelException An error occured updating the record.
     */
    public void commitTransaction() 
        throws DataModelException;

    /**  
     * Get the Auto Commit value for the underlying DataModel.
     *
     *
     * @return true if auto-commit is on.
     *
     * @exception com.klg.jclass.datasource.DataModelException Problem getting auto commit status from the DataModel.
     */
    public boolean getAutoCommit() 
        throws DataModelException;

    /**  
     * Gets the bindings for a BoundBean.
     *
	 * @see BindingModel
	 * @return BindingModel associated with this MetaData object
     */
    public BindingModel getBinding();

    /**  
     * Indicates whether the data model caches the child records 
     * or will requery the database every time a child 
     * level is loaded.  Returns <b>true</b> if the data model caches
     * the child records, otherwise <b>false</b> is returned.
     */
	public boolean getCacheChildren();

    /**  
     * Get the number of columns in the data table.
     *
     *
     * @return the number of columns in the data table.
     *
     * @exception com.klg.jclass.datasource.DataModelException Problem getting the column count.
     */
    public int getColumnCount() throws DataModelException;

    /**  
     * Get the identifier associated with a column, at position
     * <code>column</code>, in this <code>MetaData</code> instance.
     *
     * @param column The column index.
     *
     * @return the column identifier.
     *
     * @exception com.klg.jclass.datasource.DataModelException <code>column</code> is not a valid column number.
     *
     */
	public String getColumnIdentifier(int column) throws DataModelException;
	
    /**  
     * Get the column index of a column within Metadata.
     *
     *
     * @return the column index.
     */
    public int getColumnIndex(String columnName) 
        throws DataModelException;

    /**  
     * Get the column associated with a column identifier within MetaData.
     *
     *
     * @return the column model.
     */
    public ColumnModel getColumnObject(String columnName) 
        throws DataModelException;

    /**  
     * Get the <code>Vector</code> of MetaDataModel columns.
     */
    public Vector getColumnObjects();

    /**  
     * Get the commit policy for how MetaData handles the committing of bookmarks
     * to the underlying DataModel.
     *
     * May be one of the following: <code>COMMIT_LEAVING_RECORD</code>,
	 * <code>COMMIT_LEAVING_ANCESTOR</code>, or <code>COMMIT_MANUALLY</code>.
	 * @see #setCommitPolicy
     */
    public int getCommitPolicy();

    /**  
     * Get the current bookmark position.
     *
     *
     * @return the current bookmark.
     */
    public long getCurrentBookmark();

    /**
     * Returns the current <code>DataTableModel</code> for this MetaData object.
	 *@see DataTableModel
     */
    public DataTableModel getCurrentDataTable();

    /**  
     * Get the data model which is the source of this MetaData model.
     */
	public DataModel getDataModel();
        
    /**  
     * Indicates whether the current user can delete records from the table
	 * specified.
	 * Returns a <b>true</b> if the current user can delete records from 
	 * the table, otherwise <b>false</b> is returned.
    * 
    * @param tableName the name of the table to query delete privileges.
     */
    public boolean getDeleteAllowed(String tableName);

    /**  
     * Get a description of the MetaData.
     *
     *
     * @return the description.
     */
    public String getDescription();
    
    /**  
	 * Returns <b>true</b> if the current user can insert records into
     * the table, otherwise <b>false</b> is returned.
    * 
    * @param tableName the name of the table to query insert privileges.
     */
    public boolean getInsertAllowed(String tableName);

	/**  
	 * Returns the integer corresponding to the data type for the specified
     * data table column.
	 * 
     * @param column the column identifier in the data table
	 */ 
	public int getJavaColumnType(String column) throws DataModelException;

    /**  
     * Get the maximum number of rows the MetaData will select during the query.
     *
     *
     * @return the maximum rows.
     */
    public int getMaxRows();

	/**  
     * Gets the MetaID associated with this MetaData.
	 *
	 * @return MetaID of the MetaData object.
     */
	public int getMetaID();

	/** 
    * Gets the native metadata.
	 * @return MetaData.
	 */
	public Object getNativeMetaData();

	/**
	 * Indicates whether or not deleted rows are shown in the result set.
	 */
    public boolean getShowDeletedRows();

    /**  
     * Get the store class of this MetaData model.
     *
     * @return the store <code>Class</code>.
     *
     * @exception com.klg.jclass.datasource.DataModelException Problem getting the store class.
     */
    public Class getStoreClass() 
        throws DataModelException;

    /**  
     * Indicates whether or not the user can update records to the table
     * specified.
	 * Returns <b>true</b> if the current user can update records of 
	 * the table, otherwise <b>false</b> is returned.
    * 
    * @param tableName the name of the table to query update privileges.
     */
	public boolean getUpdateAllowed(String tableName);  	  

    /**  
     * Tells whether or not the referenced column is updatable.
     *
     *
     * @return <b>true</b> if <code>column</code> is updatable, <b>false</b> otherwise.
     * @param column the column identifier.
     *
     * @exception com.klg.jclass.datasource.DataModelException <code>column</code> is not a valid column.
     */
    public boolean isUpdateAllowedOnColumn(String column) 
                throws DataModelException;


    /**  
     * Reverse all changes made in this <code>MetaData</code> since the last commit to the <code>DataModel</code>.
     *
	 * @exception com.klg.jclass.datasource.DataModelException An error occured undoing the changes.
     */
    public void rollbackTransaction() 
        throws DataModelException;

    /**  
     * Set the Auto Commit mode for the DataModel associated with
     * this MetaData.
	 *
	 * @param autocommit Auto-committed for true.
     *
     * @exception com.klg.jclass.datasource.DataModelException Cannot set in the DataModel.
     */
    public void setAutoCommit(boolean autocommit) 
        throws DataModelException;

    /**  
    * Associates MetaData with its BindingModel.
    * 
    * @param b the model that exists for this MetaData.
	*/
	public void setBinding(BindingModel b);

    /**  
    * Indicates whether the data model caches the child records or 
    * if it requeries the children every time a level is loaded.
    *
    * @param b <b>true</b> to cache the children, <b>false</b> to cause the data 
    * model to requery the database.
	 */    
	public void setCacheChildren(boolean b);


    /**  
     * Set the commit policy for how MetaData handles the committing of bookmarks
     * to the underlying DataModel.
     *
	 * May be one of the following: <code>COMMIT_LEAVING_RECORD</code>,
	 * <code>COMMIT_LEAVING_ANCESTOR</code>, or <code>COMMIT_MANUALLY</code>.
     */
    public void setCommitPolicy(int policy) throws DataModelException;

    /**  
     * Sets the current bookmark to <code>bookmark</code>.
     *
     *
     * @param bookmark a reference to the current bookmark.
     */
    public void setCurrentBookmark(long bookmark);

    /**
     * Sets the current <code>DataTableModel</code> for this MetaData object.
     */
    public void setCurrentDataTable(DataTableModel tableModel);
	
    /**  
     * Specifies whether the current user can delete records from the
	 * specific table.
    * 
    * @param tableName the name of the table.
	 * @param allowed  <b>true</b> if deletes are allowed, <b>false</b> otherwise.
     */        
	public void setDeleteAllowed(String tableName, boolean allowed);

    /**  
     * Tells the MetaData instance to describe itself with text.
     *
     *
     * @param desc a description.
     */
    public void setDescription(String desc);
        
    /**  
     * Specifies whether the current user can insert records into the
	 * specific table.
	 *
    * @param tableName the name of the table.
	 * @param allowed <b>true</b> if inserts are allowed, <b>false</b> otherwise.
     */
    public void setInsertAllowed(String tableName, boolean allowed);


    /**  
     * Set the maximum number of rows the MetaData will select during the query.
     *
     *
     * @param max maximum rows.
     */
    public void setMaxRows(int max);


    /** Sets the metaID for this MetaData.
	 *
	 * @param metaid the metaID.
     * @see #getMetaID()
	 */
	public void setMetaID(int metaid);

    /** 
    * Specifies whether or not deleted rows are shown in the result set.
    * 
	 * @exception com.klg.jclass.datasource.DataModelException Problem setting the flag.
	 */
    public void setShowDeletedRows(boolean show) throws DataModelException;

    /**
     * Sets the class to be stored, given by its name.
     *
     * @param columnClass the name of the class.
     *
     * @exception com.klg.jclass.datasource.DataModelException Problem setting the store class.
     */
    public void setStoreClass(String columnClass) 
        throws DataModelException;

    /**  
     * Specifies whether the current user can update records of the
	 * specific table.
	 *
    * @param tableName the name of the table.
	 * @param allowed <b>true</b> if updates are allowed, <b>false</b> otherwise.
     */
    public void setUpdateAllowed(String tableName, boolean allowed);
}
