package com.klg.jclass.datasource;

import com.klg.jclass.util.JCListenerList;

import java.io.Serializable;

import javax.swing.tree.TreeNode;

/**
 * Abstract binding that reads rows and cells through a DataModel and a MetaDataModel; subclasses
 * supply the row editing, committing and status operations.
 */
public abstract class ReadOnlyBinding implements BindingModel, Serializable {
	
    static final long serialVersionUID = 8241141894499940558L;
    
	protected MetaDataModel metaDataModel;
	public DataModel dataModel;
	protected Binding parent;
	protected JCListenerList listeners;
	protected String dataBinding;

	private DataModelListener eventAdapter = new DataModelAdapter();

	/**
	 * Takes only the parent's DataModel; the parent field and the metadata stay unset until
	 * assigned elsewhere.
	 */
	public ReadOnlyBinding(Binding aParent) {
		this(aParent.getDataModel());
	}
	
	/** Constructs a new ReadOnlyBinding using the given DataModel.
	*	@param model The DataModel that data will be stored in.
	*/
	public ReadOnlyBinding(DataModel model) {
		dataModel = model;
	}
	
	
	public void addBindingListener(DataModelListener listener) {
		// JCListenerList.add returns the list to keep, so the result must be stored back into the
		// field.
		listeners = JCListenerList.add(listeners, listener);
	}
	

	abstract public void addRow(DataModelListener listener) throws DataModelException;
	
	abstract public void cancelAll(DataModelListener listener) throws DataModelException;
	
	abstract public void cancelCurrentRowChanges(DataModelListener listener) throws DataModelException;
	
	abstract public void cancelRowChanges(DataModelListener listener, int rowIndex) throws DataModelException;
	
	abstract public void commitAll(DataModelListener listener) throws DataModelException;

	abstract public void commitCurrentRow(DataModelListener listener) throws DataModelException;

	abstract public void commitRow(DataModelListener listener, int rowIndex) throws DataModelException;
	
	abstract public void deleteCurrentRow(DataModelListener listener) throws DataModelException;

	abstract public void deleteRow(DataModelListener listener, int rowIndex) throws DataModelException;

	abstract public void deleteRows(DataModelListener listener, int startRowIndex, int endRowIndex) throws DataModelException;
	

	/** Returns the value of the specified item.
	*	@param rowNumber The integer index of the row to return
	*	(the first row is 0).
	*	@param colNumber The integer index of the column to return
	*	(the first column is 0).
	*	@exception DataModelException if the row or column is invalid.
	*/
	public Object getCell(DataModelListener listener, int rowNumber, int colNumber) throws DataModelException {
		// Row and column indexes are mapped to identifiers before lookup, so both must be valid
		// for the current table and the metadata.
		DataTableModel table = getCurrentDataTableModel(listener);
		return table.getResultData(table.getRowIdentifier(rowNumber), metaDataModel.getColumnIdentifier(colNumber));
	}


	

	public Object getCell(DataModelListener listener, int rowNumber, String columnIdentifier) throws DataModelException {
		// An unknown identifier becomes column -1, which is passed on to the index lookup.
		return getCell(listener, rowNumber, getColumnIndex(columnIdentifier));
	}

	/**
	*	return the number of columns in this table model.
	*/
	
	public int getColumnCount() {
		// Metadata errors are swallowed here and reported as zero columns.
		try {
			return metaDataModel.getColumnCount();
		}
		catch (DataModelException modelEx) {
			return 0;
		}
	}
	
	public String getColumnIdentifier(int colNumber) 
	{
		try {
			return metaDataModel.getColumnIdentifier(colNumber);
		}
		catch (DataModelException modelEx) {
			// An empty string stands for a column that could not be resolved.
			return "";
		}
	}
	
	public int getColumnIndex(String identifier) {
		try {
			return metaDataModel.getColumnIndex(identifier);
		}
		catch (DataModelException modelEx) {
			// -1 means the identifier was not found or the metadata failed.
			return -1;
		}
	}
	
	public ColumnModel getColumnObject(String identifier) {
	
		// Stays null when the metadata lookup throws.
		ColumnModel column = null;
		try {
			column = metaDataModel.getColumnObject(identifier);
		}
		catch (DataModelException modelEx) {
		}
		return column;
	}
	
	public Object getCurrentCell(DataModelListener listener, String columnIdentifier) throws DataModelException {
		return dataModel.getCurrentDataItem(listener, this.metaDataModel, columnIdentifier);
	}
	
	public DataTableModel getCurrentDataTableModel(DataModelListener listener) throws DataModelException {
		return dataModel.getCurrentDataTable(listener, this.metaDataModel);
	}
	
	public int getCurrentRowIndex() {
		// The metadata keeps the current row as a bookmark; the table turns it into an index.
		long oldRow = metaDataModel.getCurrentBookmark();
		int oldRowIndex = -1;
		try {
			// A throwaway listener is passed because this query has no caller listener to report
			// to.
			DataTableModel table = getCurrentDataTableModel(new DataModelAdapter());
			// A missing table or a failed lookup gives -1.
			oldRowIndex = table != null ? table.getRowIndex(oldRow) : -1;
		}
		catch (DataModelException model) {
			return -1;
		}
		return oldRowIndex;
	}
		
	public abstract int getCurrentRowStatus() throws DataModelException;
	
	/**
	*	Return the DataModel that this binding is part of.
	*/
	public DataModel getDataModel() {
		return dataModel;
	}
	
	public String getDescription() {
		return this.metaDataModel.getDescription();
	}
	
	

	/** Return the type of the specified column. This uses java.sql.Types
	to define the data type. */
	public int getJavaColumnType(int colNumber) {
		String colName = getColumnIdentifier(colNumber);
		return getJavaColumnType(colName);
	}

	/** Return the type of the specified column. This uses
	java.sql.Types to define the data type. */
	
	public int getJavaColumnType(String colName) {
		// -1 is returned when the metadata cannot supply the column type.
		int retValue = -1;
		try {
			retValue = this.metaDataModel.getJavaColumnType(colName);
		}
		catch (DataModelException modelEx) {
		}
		return retValue;
	}
	
	

	public Object getListeners() {
		return listeners;
	}
	
	public MetaDataModel getMetaDataModel() {
		return metaDataModel;
	}
	
	public Binding getParent() {
		return parent;
	}
	
	public int getRowCount() {
		try {
			// Any failure, including no current table, counts as zero rows.
			DataTableModel table = getCurrentDataTableModel(new DataModelAdapter());
			return table != null ? table.getRowCount() : 0;
		}
		catch (DataModelException modelEx) {
			return 0;
		}
	}
	
	public abstract int getRowStatus(int rowIndex) throws DataModelException;
	
	public abstract boolean isColumnEditable(int col);
	
	public abstract boolean isColumnEditable(String field);
		
	public abstract boolean isCurrentRowModified() throws DataModelException;
	
	public boolean isDataAvailable() {
		// Stays false when no table exists, the bookmark is -1, or the lookup throws.
		boolean moreData = false;
		try {
			DataTableModel table = getCurrentDataTableModel(eventAdapter);
			long oldRow = metaDataModel.getCurrentBookmark();
			// row statuses 5 and 3 mean no data can be shown for the current row
			moreData = (table != null && (oldRow != -1) &&
							table.getRowStatus(oldRow) != 5 &&
							table.getRowStatus(oldRow) != 3);
		}
		catch (DataModelException modelEx) {
		}
		return moreData;
	}
	
	/** Determine if the given MetaDataModel is an ancestor of this
	* binding's MetaDataModel.
	*/
	public boolean isDescendantOf(MetaDataModel aMetaData) {
		// Starts at this metadata and walks up the tree, so a node never matches itself, only its
		// ancestors.
		TreeNode meta = metaDataModel;
		while (meta != null) {
			if (meta.getParent() == aMetaData)
				return true;
			meta = meta.getParent();
		}
		return false;
	}
	
	/**
	 * return true if this event is based on our data
	 * @param event com.klg.jclass.datasource.DataModelEvent
	 */
	
	public boolean isOurData(DataModelEvent event) {
		DataTableModel table = event.getTable();
		return (table != null) && (table.getMetaData() == metaDataModel);
	}
	
	/**
	 * return true if event's table is based on our data or one of our 
	 * ancestors
	 * @param event com.klg.jclass.datasource.DataModelEvent
	 */
	 
	public boolean isOutDataOrOurAncestors(DataModelEvent event) {
		// Returns false when the event carries no table; isDescendantOf is reached only after
		// isOurData fails.
		return isOurData(event) || (event.getTable() != null && isDescendantOf(event.getTable().getMetaData()));
	}
	
	abstract public boolean isRowModified(int rowIndex) throws DataModelException;
	
	public abstract void moveToBestRowAfterDelete(DataModelListener listener, DataModelEvent evt) throws DataModelException;
	
	
	
	public boolean moveToRowIndex(DataModelListener listener, int rowIndex) throws DataModelException {
		DataTableModel table = getCurrentDataTableModel(listener);
		long rowId = table.getRowIdentifier(rowIndex);
		// Moves by bookmark, not index, so the DataModel finds the row even if indexes shift.
		return dataModel.moveToRow(listener, table, rowId);
	}
	/** 
	*	Remove the specified listener.
	*/
	
	public void removeBindingListener(DataModelListener listener) {
		this.listeners = JCListenerList.remove(this.listeners, listener);
	}
	
	public void requeryAll(DataModelListener listener) throws DataModelException {
		this.dataModel.requeryAll(listener);
	}
	
	public void requeryCurrentRow(DataModelListener listener) throws DataModelException {
		// When there is no current row, -1 is passed on as the row index.
		int currentRow = getCurrentRowIndex();
		requeryRow(listener, currentRow);
	}
	
	public void requeryCurrentRowAndDetails(DataModelListener listener) throws DataModelException {
		requeryRowAndDetails(listener, getCurrentRowIndex());
	}

	public void requeryLevel(DataModelListener listener) throws DataModelException {
	
		DataTableModel table = getCurrentDataTableModel(listener);
		// Without a current table there is no level to narrow to, so everything is requeried.
		if (table == null) {
		 	this.dataModel.requeryAll(listener);
			return;
		}
		
		long bookmark = table.getParentBookmark();
		// A parent bookmark of -1 marks a top-level table, which has no parent row to requery.
		if (bookmark == -1) {
			this.dataModel.requeryAll(listener);
		}
		else {
			// The requery goes through the parent level's current table with the parent's
			// bookmark.
			MetaDataModel parentMeta = (MetaDataModel)this.metaDataModel.getParent();
			DataTableModel parentTable = this.dataModel.getCurrentDataTable(listener, parentMeta);
			parentTable.requeryRowAndDetails(listener, bookmark);
		}
	}
	
	
	
	/** 
	 	requeryRow - requery the given row
			only the selected table will be updated
	@param rowNumber The integer index of the row to be requeried
	@exception DataModelException if the row is invalid.
	*/
	public void requeryRow(DataModelListener listener, int rowNumber) throws DataModelException {
		DataTableModel table = getCurrentDataTableModel(listener);
		// The index is resolved to a bookmark so that the table requeries by row identity.
		long rowId = table.getRowIdentifier(rowNumber);
		table.requeryRow(listener, rowId);
	}
	
	/** 
	    requeryRowAndDetails - requery a row and its details
		the selected table and detail tables will be updated
		
   @param rowNumber The integer index of the row to be requeried
   @exception DataModelException if the row is invalid.
	*/
	public void requeryRowAndDetails(DataModelListener listener, int rowNumber) throws DataModelException{
		DataTableModel table = getCurrentDataTableModel(listener);
		long rowId = table.getRowIdentifier(rowNumber);
		table.requeryRowAndDetails(listener, rowId);
	}	
	
	/** Sets the value in the cell at row,col to the given value.
	*	@param aValue The new value for the field.
	*	@param row The row to set.  The first row of the data is zero.
	*	@param col The column to set.  The first column of the data is zero.
	*	@exception DataModelException if an error is encountered.
	*/
	abstract public void setCell(DataModelListener listener, int row, int col, Object aValue) throws DataModelException;
	
	public abstract void setCurrentCell(DataModelListener listener, String column, Object aValue) throws DataModelException;
	
	/**
	*	Set the DataModel that this ReadOnlyBinding is part of.
	* @param model The DataModel that contains this binding.
	*/
	public void setDataModel(DataModel model) {
		dataModel = model;
	}
	
	public void setDescription(String desc) {
		this.metaDataModel.setDescription(desc);
	}
	
	/**
	*	Set the MetaDataModel that this ReadOnlyBinding uses.
	*/
	public void setMetaDataModel(MetaDataModel model) {
		this.metaDataModel = model;
	}

}
