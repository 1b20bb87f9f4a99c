package com.klg.jclass.datasource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the ordered column list, an identifier-to-index map kept in step with it, and per-table
 * insert, update and delete permissions.
 */
public class BaseMetaData extends DataSourceTreeNode implements MetaDataModel
{
    static final long serialVersionUID = -5410672693378221172L;

    protected DataModel			dataModel;
    protected boolean			cacheChildren = false;
    protected boolean			showDeletedRows = true;
    protected int			metaDataID;
    protected int			bufferSize = 5000;
    protected int			maxRows = 0;
    protected int			commitPolicy = 1;
    protected int			initialHashtableSize = 5;
    protected long			currentBookmark = -1;
    protected String			description = "";
    protected Class			storeClass = null;
    protected static int		counter = 0;
    protected transient DataTableModel	currentDataTable;
    protected Vector			columns = new Vector();

    //Column identifiers to indexes; permissions keyed by table name
    protected Hashtable			idxToColumnMap;
    protected Hashtable			insertPermissions;
    protected Hashtable			updatePermissions;
    protected Hashtable			deletePermissions;

    protected BindingModel	binding;

    public BaseMetaData(DataModel dataModel)
    {
	this.dataModel = dataModel;
	// Each instance takes the next value of a static counter shared by all instances; the
	// increment is not synchronized.
	metaDataID = counter++;

	insertPermissions = new Hashtable(initialHashtableSize);
	updatePermissions = new Hashtable(initialHashtableSize);
	deletePermissions = new Hashtable(initialHashtableSize);
	idxToColumnMap = new Hashtable(initialHashtableSize);
    }

    /** Add the supplied column to the MetaData at the next available index.
	Throws a DataModelException if a column with the same identifier
	already exists. */
    public void addColumn(ColumnModel cm) throws DataModelException
    {
	Enumeration e = columns.elements();
	while (e.hasMoreElements())
	{
	    ColumnModel	existingCol = (ColumnModel)e.nextElement();
	    // A column with a null identifier is never matched here; the map then rejects its null
	    // key and the column is not added.
	    if ((existingCol.getIdentifier() != null) &&
		existingCol.getIdentifier().equals(cm.getIdentifier()))
	    {
		String s = LocaleBundle.string("Duplicate columns not allowed. Use aliasing. Column: ")+
			   existingCol.getIdentifier();
		throw new DataModelException(107,
				     new Exception(s));
	    }
	}

	//Fix hashtables
	getColumnMap().put(cm.getIdentifier(), new Integer(columns.size()));
	columns.addElement(cm);
    }

    /** Remove all columns from the MetaData. */
    public void clear()
    {
	idxToColumnMap.clear();
	columns.removeAllElements();
	setCurrentBookmark(-1);
    }

    public void commitTransaction() throws DataModelException
    {
    }

    /** Reads the given stream into a new array of bytes, rewinding it first
	if marks are supported. Returns null for a null stream. */
    public byte[] createByteArrayFromBinaryStream(InputStream input)
	    throws DataModelException
    {
	if (input == null)
		return null;

	// The buffer size must be positive; with zero, read returns 0 and the loop ends at once with
	// an empty result.
	byte[] buff = new byte[getBufferSize()];
	byte[] data = new byte[0];
	int total = 0, pos = 0;

	try
	{
	    if (input.markSupported())
		    input.reset();

	    // Each chunk reallocates the whole array, so cost grows with the square of the stream
	    // length; for example, 12000 bytes in 5000-byte reads copies 5000, 10000, then 12000
	    // bytes.
	    while ((pos = input.read(buff)) > 0)
	    {
		//Always need to copy the old data...
		byte[] newdata = new byte[total+pos];
		System.arraycopy(data, 0, newdata, 0, total);
		System.arraycopy(buff, 0, newdata, total, pos);
		data = newdata;
		total += pos;
	    }
	}
	catch (IOException ioe)
	{
	    throw new DataModelException(107, ioe);
	}
	// An empty stream returns an empty array.
	return data;
    }

    /** Returns true; auto commit mode is always on here. */
    public boolean getAutoCommit() throws DataModelException
    {
	return true;
    }

    /**
     * Returns the BindingModel, creating one for this MetaData on first use. */
    public BindingModel getBinding()
    {
	if (binding == null)
	{
            // The created Binding is wired back to this MetaData; a Binding set through setBinding
            // is not rewired.
            binding = new Binding(dataModel);
            binding.setMetaDataModel(this);
        }
        return binding;
    }

    /** Returns the buffer size used when reading binary streams. */
    public int	getBufferSize()
    {
	return bufferSize;
    }

    /** Returns true if the children are to be cached, false otherwise. */
    public boolean getCacheChildren()
    {
	return cacheChildren;
    }

    /** Return the column count for this MetaData. */
    public int getColumnCount()
    {
	return columns.size();
    }

    /** Return the column identifier name given the column index. */
    public String getColumnIdentifier (int columnNumberIndex)
	    throws DataModelException
    {
	return ((ColumnModel)columns.elementAt(columnNumberIndex)).
								getIdentifier();
    }

    /** Return the supplied String column identifier index. Throws a
	DataModelException if the column is not found. */
    public int getColumnIndex (String columnIdentifier)
	    throws DataModelException
    {
	if (!getColumnMap().containsKey(columnIdentifier))
	{
	    Exception e = new Exception(LocaleBundle.string("Column not found: ")+
			      columnIdentifier);
	    throw new DataModelException(107, e);
	}
	// Lookup uses the same map that was checked above, so a missing identifier throws instead of
	// causing a null unboxing.
	return ((Integer)idxToColumnMap.get(columnIdentifier)).intValue();
    }

    /**
     * Returns a hashtable cross reference of column identifier Strings to their
     * position as an int index. */
    public Hashtable getColumnMap()
    {
	return idxToColumnMap;
    }

    /** Returns a ColumnModel for the given column identifier. */
    public ColumnModel getColumnObject(String columnIdentifier)
	    throws DataModelException
    {
         return (ColumnModel)getColumnObjects().
			    elementAt(getColumnIndex(columnIdentifier));
    }

    /** Returns a vector of ColumnModels for each column. */
    public Vector getColumnObjects()
    {
	return columns;
    }

    /** Returns the commit policy for this MetaData. */
    public int	getCommitPolicy()
    {
	return commitPolicy;
    }

    /** Returns the current bookmark. */
    public long	getCurrentBookmark()
    {
	try
	{
	    // -1 marks "no bookmark"; the first call with a non-empty current table moves that table
	    // to its first row as a side effect.
	    if (currentBookmark == -1)
	    {
		//No bookmark yet: take the first row of the current data table
		DataTableModel dtm = getCurrentDataTable();
		if ((dtm != null) && (dtm.getRowCount() > 0))
		{
		    dtm.first();
		    setCurrentBookmark(dtm.getCurrentBookmark());
		}
	    }
	}
	catch (DataModelException e)
	{
	    // Failures are only printed, and the method then returns -1.
	    e.printStackTrace();
	}

	return currentBookmark;
    }

    public DataTableModel getCurrentDataTable()
    {
	return currentDataTable;
    }

    public DataModel	getDataModel()
    {
	return dataModel;
    }

    /** Returns true if delete is allowed for the given table, false otherwise. */
    public boolean getDeleteAllowed(String tableName)
    {
	if (tableName == null)
	    return true;

	// A table with no entry, or a null name, is allowed by default; only an explicit false denies.
	return (deletePermissions.get(tableName) != null) ?
		 ((Boolean)deletePermissions.get(tableName)).booleanValue() :
		 true;
    }

    /** Return the user-defined description for this MetaData. */
    public String getDescription()
    {
	return description;
    }

    /** Returns true if insert is allowed for the given table, false otherwise. */
    public boolean getInsertAllowed(String tableName)
    {
	if (tableName == null)
	    return true;

	return (insertPermissions.get(tableName) != null) ?
		 ((Boolean)insertPermissions.get(tableName)).booleanValue() :
		 true;
    }

    /** Get the Java data type for the given column within a MetaData. */
    public int getJavaColumnType(String columnIdentifier)
	    throws DataModelException
    {
	return getColumnObject(columnIdentifier).getMetaColumnType();
    }

    /** Returns the maximum number of rows to return for the given MetaData. */
    public int getMaxRows()
    {
	return maxRows;
    }

    /** Return the stored meta data ID for this meta data set. */
    public int getMetaID()
    {
	return metaDataID;
    }

    /**
     * Returns null; there is no native meta data object here. */
    public Object getNativeMetaData()
    {
	return null;
    }

    /** Returns the showDeletedRows value for this MetaData. */
    public boolean getShowDeletedRows()
    {
	return showDeletedRows;
    }

    /** Returns the Store class object used to create data Stores on demand. */
    public Class getStoreClass() throws DataModelException
    {
        if (storeClass == null)
            setStoreClass("com.klg.jclass.datasource.Store");
        return storeClass;
    }

    /** Returns true if update is allowed for the given table, false otherwise. */
    public boolean getUpdateAllowed(String tableName)
    {
	if (tableName == null)
	    return true;

	return (updatePermissions.get(tableName) != null) ?
		 ((Boolean) updatePermissions.get(tableName)).booleanValue() :
		 true;
    }

    /** Returns true if update is allowed for the given column, false otherwise.
	The table name is extracted from the given column and update permissions
	in turn determined from that. */
    public boolean isUpdateAllowedOnColumn(String columnIdentifier)
	    throws DataModelException
    {
	ColumnModel col = getColumnObject(columnIdentifier);
	if (col != null)
	{
	    // Columns with no table name, or an empty one, are always treated as updatable.
	    if ((col.getTableName() != null) && (!col.getTableName().equals("")))
		return getUpdateAllowed(col.getTableName());
	    //Otherwise, just let it answer true.
	}
	return true;
    }

    public void rollbackTransaction() throws DataModelException
    {
    }

    /** Does nothing here; auto commit mode is always on. */
    public void setAutoCommit(boolean flag) throws DataModelException
    {
    }

    /**
     * Sets the BindingModel for this MetaData. */
    public void setBinding(BindingModel binding)
    {
        this.binding = binding;
    }

    /** Sets the buffer size used when reading binary streams. The default
	is 5000. */
    public void setBufferSize(int _bufferSize)
    {
	bufferSize = _bufferSize;
    }

    /** Sets whether the children are to be cached. */
    public void setCacheChildren(boolean cc)
    {
	cacheChildren = cc;
    }

    /** Set the commit policy to use for this MetaData. Throws a
	DataModelException if the policy is 1 while deleted rows are not
	shown. */
    public void setCommitPolicy(int _commitPolicy)
	    throws DataModelException
    {
	// Policy 1 and hidden deleted rows are mutually exclusive; this check and the one in
	// setShowDeletedRows guard the pair from both sides.
	if (!getShowDeletedRows() && _commitPolicy == 1)
	{
	    Exception exception = new Exception(LocaleBundle.string("setShowDeletedRows cannot be false if commit policy is COMMIT_LEAVING_RECORD"));
	    throw new DataModelException(107, exception);
	}
	commitPolicy = _commitPolicy;
    }

    /** Set the supplied bookmark index as the current one. */
    public void setCurrentBookmark(long currentBookmark)
    {
	this.currentBookmark = currentBookmark;
    }

    public void setCurrentDataTable(DataTableModel dtm)
    {
	currentDataTable = dtm;
    }

    /** Set the ability to delete rows of the given table. Default is true. */
    public void setDeleteAllowed(String tableName, boolean v)
    {
	// Put alone would replace the entry; the removal does not change the result.
	if (deletePermissions.containsKey(tableName))
	    deletePermissions.remove(tableName);
	// A null table name throws from Hashtable, even though the getters accept null.
	deletePermissions.put(tableName, new Boolean(v));
    }

    /** Set a description for this MetaData set. */
    public void setDescription(String des)
    {
	description = des;
    }

    /** Set the ability to insert rows of the given table. Default is true. */
    public void	setInsertAllowed(String tableName, boolean v)
    {
	if (insertPermissions.containsKey(tableName))
	    insertPermissions.remove(tableName);
	insertPermissions.put(tableName, new Boolean(v));
    }

    /** Set the maximum number of rows to return for this MetaData. */
    public void setMaxRows(int max)
    {
	maxRows = max;
    }

    /** Set the stored meta data ID for this meta data set. The id is consumed
	from the pool. */
    public void	setMetaID(int v)
    {
	metaDataID = v;
	// Later instances number from v+1, or from the counter if it is already higher.
	counter = Math.max(counter, v+1);
    }

    /** Set the ability to show deleted rows of data for this MetaData. Default
	is true. Throws a DataModelException when set to false while the commit
	policy is 1. */
    public void setShowDeletedRows(boolean fd) throws DataModelException
    {
	if (!fd && getCommitPolicy() == 1)
	{
	    Exception exception = new Exception(LocaleBundle.string("setShowDeletedRows cannot be false if commit policy is COMMIT_LEAVING_RECORD"));
	    throw new DataModelException(107, exception);
	}
	showDeletedRows = fd;
    }

    /**
     * Sets the Store class object used to create data Stores on demand. */
    public void setStoreClass(String className)
	    throws DataModelException
    {
	try
	{
	    storeClass = Class.forName(className);
        }
        catch (ClassNotFoundException e)
	{
            throw new DataModelException(107, e);
        }
    }

    /** Set the ability to update rows of the given table. Default is true. */
    public void setUpdateAllowed(String tableName, boolean v)
    {
	if (updatePermissions.containsKey(tableName))
	    updatePermissions.remove(tableName);
	updatePermissions.put(tableName, new Boolean(v));
    }
}
