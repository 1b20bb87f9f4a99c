package com.klg.jclass.datasource;

/**
 * Read-side contract for a binding: cell access, column metadata, navigation and requery, all
 * without editing rows.
 */
public interface ReadOnlyBindingModel {

	/** Adds the specified event listener, this is part of an observer
	* design pattern that is designed to synchronize GUI controls with
	* changes to the data.
	* You should not have to call this method directly.  It is used
	* when a Binding is attached to a GUI object like a text field.
	*	@param listener the event listener which is to be added.
	*/
	public void addBindingListener(DataModelListener listener);
	
	/** Returns the value of the specified item.  
	*	@param listener the listener that is making the call.
	*	@param row The integer index of the row to return
	*	(the first row is 0).
	*	@param col The integer index of the column to return
	*	(the first column is 0).
	*	@exception DataModelException if the row or column is invalid.
	*/
	public Object getCell(DataModelListener listener, int row, int col) throws DataModelException;
	
	/** Returns the value of the specified item.  
	*	@param listener the listener that is making the call.
	*	@param row The integer index of the row to return
	*	(the first row is 0).
	*	@param columnIdentifier The String identifer of the column.
	*	@exception DataModelException if the row or column is invalid.
	*/
	public Object getCell(DataModelListener listener, int row, String columnIdentifier)  throws DataModelException;
	
	/**
	*	return the number of columns in this table model.
	*/
	public int getColumnCount();

	/** Returns the String identifier for the given column index.
	*	@param column The index of the column.
	*/
	public String getColumnIdentifier(int column);

	/** Returns the index of the column with the given identifier.
	*/
	public int getColumnIndex(String identifier);

	/** Returns the ColumnModel object for the current column allowing
	* you maintain all information about a column.
	*/
	public ColumnModel getColumnObject(String identifier);

	/** Gets a single data item from the data source.
	*	@param listener the listener that is making the request.
	*	@param columnIdentifier The String identifer of the column.
	*/
	public Object getCurrentCell(DataModelListener listener, String columnIdentifier) throws DataModelException;

	/** Get the current DataTableModel for the performing the operation.
	 	@param listener the listener that is making the request.
	 */ 

	public DataTableModel getCurrentDataTableModel(DataModelListener listener) throws DataModelException;
	

	/** 
	*	get the integer index of the current row 
	*/
	public int getCurrentRowIndex();
	
		
	/**
	*	Return the DataModel that this BindingModel is part of.
	*/
	public DataModel getDataModel();

	public String getDescription();
	
	/** Returns the java.sql columnType for the current column.
	*	@param colNumber The number of the column that you want the data type for
	*/
	public int getJavaColumnType(int colNumber);
	
	/** Returns the java.sql columnType for the current column.
	*	@param name The name of the column.
	*/
	public int getJavaColumnType(String name);
	
	/**
	 * The type is left as Object so that implementations can pick their own listener container.
	 */
	public Object getListeners();
	
	/**
	 * get the metadata model that defines all the columns
	 * return the metadata model that defines all the columns
	 */
	 
	public MetaDataModel getMetaDataModel();

	/** 
	 *	get the parent binding for this binding
	 *	@return Binding the parent binding for this binding
	 */
	 
	public Binding getParent();
	
	/**
	 * get the number of rows in our data
	 * return the number of rows in our data
	 */
	 
	public int getRowCount();
	
	/** 
	 * 	determine if data can be returned for this binding in the current state
	*	@return boolean true if data is available
	*/
	public boolean isDataAvailable();
	
	/** determine if the event is destined for this binding
	*	@param event the DataModeEvent
	*	@return boolean true if event is destined for this binding
	*/
	public boolean isOurData(DataModelEvent event);
	
	/** move to the specified stored row
	 @param listener the listener that is making the request.
	 * @param destRow int the row index to move to
	 * @return returns true if the move is successful
	 */
	
	public boolean moveToRowIndex(DataModelListener listener, int destRow) throws DataModelException;
	
	/**
	 * Pairs with addBindingListener; the GUI attachment normally calls both.
	 */
	public void removeBindingListener(DataModelListener listener);
	
	/** 
		requery all the data from the data model 
		@param listener the listener that is making the request.
	*/
	public void requeryAll(DataModelListener listener) throws DataModelException;
	
	/** 
		requeryCurrentRow
		the current table will be updated
	*/
	public void requeryCurrentRow(DataModelListener listener) throws DataModelException;
	
	/**
		requery the current row and all details of the current row
	
		the selected table and detail tables will be updated
		@param listener the listener that is making the request.
	*/
	public void requeryCurrentRowAndDetails(DataModelListener listener) throws DataModelException;

	/**
		requery the current level of data
	
		the selected table, its parent table and detail tables will be updated
		@param listener the listener that is making the request.
	*/

	public void requeryLevel(DataModelListener listener) throws DataModelException;
	
	/** 
	    requery a specific row in the table 
		only the selected table will be updated
		@param listener the listener that is making the request.
		@param rowIndex int the index of the row to be requeried
	*/
	public void requeryRow(DataModelListener listener, int rowIndex) throws DataModelException;
	
	/**
	  requery a specific row in the table and all details for that row  
	
		the selected table and detail tables will be updated
		@param listener the listener that is making the request.
	    @param rowIndex int the index of the row to be requeried
	*/
	public void requeryRowAndDetails(DataModelListener listener, int rowIndex) throws DataModelException;
	
	/** 
	*	Set the DataModel that this ReadOnlyBinding is part of.
	* @param dataModel The DataModel that contains this binding.
	*/
	public void setDataModel(DataModel dataModel);
	
	public void setDescription(String desc);

	/** 
	*	Set the MetaDataModel that this ReadOnlyBinding uses.
	* @param metaDataModel The MetaDataModel used by this binding.
	*/
	public void setMetaDataModel(MetaDataModel metaDataModel);

}
