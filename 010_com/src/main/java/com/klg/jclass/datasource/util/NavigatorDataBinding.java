package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.Binding;
import com.klg.jclass.datasource.DataModelException;

import java.awt.Component;

/**
* This class is the base class for navigator data binding<br>
* components. It provides the row operations they share,<br>
* all performed through the data binding.<br>
*/
public abstract class NavigatorDataBinding extends DataBinding {
    /**
    * Creates a new, unmanaged navigator data binding. <br>
    * @param navigationComponent Swing component for displaying the current state.<br>
    */
    public NavigatorDataBinding(Component navigationComponent) {
    	super(navigationComponent);
    }
    
    public NavigatorDataBinding(Component navigationComponent, Binding dataBinding){
    	super(navigationComponent);
    	setDataBinding(dataBinding);
    }
    
    public boolean commitAll(){
    	try {
    		((Binding)binding).commitAll(this);
    	    return true;
    	} catch (DataModelException dme){
    	    processException(dme);
    	    return false;
    	}
    }
    
    public boolean cancelAll(){
    	try {
    	    ((Binding)binding).cancelAll(this);
    	    return true;
        } catch (DataModelException dme){
    	    processException(dme);
    	    return false;
        }
    }
    
    public boolean requeryAll(){
	    try {
	        binding.requeryAll(this);
	        return true;
	    } catch (DataModelException dme){
	        processException(dme);
	        return false;
	    }
    }
    
    public boolean requeryLevel(){
	    try {
	        binding.requeryLevel(this);
	        return true;
	    } catch (DataModelException dme){
	        processException(dme);
	        return false;
	    }
    }
    
    /**
    * Cancels the changes of the current row, if there is one.<br>
    */
    public boolean cancelRow(){
	    int rowIndex = getCurrentRowIndex();
	    // With no current row (negative index) nothing is cancelled and false is returned.
	    return (rowIndex >= 0)?cancelRows(rowIndex, 1):false;
    }
    
    /**
    * Adds a single row to the current data level and moves to the
    * new record.
    *
    */
    
    public boolean addRow(){
	    try {
	        ((Binding)binding).addRow(this);
	        // Move to the newly added row.
	        moveToRowIndex(getNumRows() - 1);
	        return true;
	    } catch (DataModelException dme){
	        processException(dme);
	        return false;
	    }
    }
    /**
    * Cancels the changes in a number of rows, starting at startRow.<br>
    * Calls cancelRowChanges() for each row from startRow up to,<br>
    * but not including, (startRow + rowCount).<br>
    * @param startRow First affected row index.<br>
    * @param rowCount Number of rows to be affected.<br>
    */
    public boolean cancelRows(int startRow, int rowCount){
	    if (rowCount <= 0){
	        return false;
	    }
	    try {
	        // An exception stops the loop, so rows before the failing one stay cancelled while
	        // later ones are untouched.
	        for (int i = startRow;i < startRow + rowCount;i++){
                ((Binding)binding).cancelRowChanges(this, i);
	        }
	        return true;
	    } catch (DataModelException dme){
	        processException(dme);
	        return false;
	    }
    }
    
    /**
    * Commits the changes of the current row, if there is one.<br>
    */
    public boolean commitRow(){
	    int rowIndex = getCurrentRowIndex();
	    return (rowIndex >= 0)?commitRows(rowIndex, 1):false;
    }
    
    /**
    * Commits the changes in a number of rows, starting at startRow.<br>
    * Calls commitRow() for each row from startRow up to,<br>
    * but not including, (startRow + rowCount).<br>
    * @param startRow First affected row index.<br>
    * @param rowCount Number of rows to be affected.<br>
    */
    public boolean commitRows(int startRow, int rowCount){
	    if (rowCount <= 0){
	        return false;
	    }
	    try {
	        // As in cancelRows, a failure part way leaves earlier rows committed and later rows
	        // uncommitted.
	        for (int i = startRow; i < startRow + rowCount; i++){
                ((Binding)binding).commitRow(this, i);
		    }
	        return true;
	    } catch (DataModelException dme){
	        processException(dme);
	        return false;
	    }
    }
    
    /**
    * Deletes the current row, if there is one.<br>
    */
    public boolean deleteRow(){
	int rowIndex = getCurrentRowIndex();
	return (rowIndex >= 0)?deleteRows(rowIndex, 1):false;
    }
    
    /**
    * Deletes a number of rows, starting at startRow.<br>
    * Performs a single call to the binding's deleteRows().<br>
    * @param startRow First affected row index.<br>
    * @param rowCount Number of rows to be affected.<br>
    */
    public boolean deleteRows(int startRow, int rowCount){
	    if (rowCount <= 0){
	        return false;
	    }
	    try {
            ((Binding)binding).deleteRows(this, startRow, rowCount);
	        return true;
	    } catch (DataModelException dme){
    	    processException(dme);
    	    return false;
	    }
    }

    /**
    * Returns the data at the specified cell.<br>
    * @param col column index of the data table<br>
    * @param row row index of the data table<br>
    *  Sends back null for a failed data grab<br>
    */
    public Object getResultData(int col, int row){
	    try {
	        return binding.getCell(this, col, row);
	    } catch (DataModelException dme){
	        processException(dme);
	        return null;
	    }
    }

    /**
    * Returns the status of the given row.<br>
    * @param row row index of the data table<br>
    *  Sends back -1 for a failed data grab<br>
    */
    public int getRowStatus(int row){
	    try {
	        return ((Binding)binding).getRowStatus(row);
	    } catch (DataModelException dme){
	        processException(dme);
	        // -1 signals failure to callers and cannot be confused with a returned row status.
	        return -1;
	    }
    }
    
    public Object getTableRowLabel(int row){
	    // Modified rows get an asterisk, others two spaces, e.g. row 3 gives "3*" or "3  ".
	    return new StringBuffer(String.valueOf(row)).append(isRowModified(row)?"*":"  ").toString();
    }
    
    /**	
    * Returns whether or not the navigator API is available to the user.<br>
    * @return boolean value indicating whether or not the user has access to the navigator API.<br>
    */
    public boolean isAvailable(){
	    return isDataAvailable();
    }

    /**	
    * Returns whether the binding has both a data model and a meta data model.<br>
    * @return false if there is no binding.<br>
    */
    public boolean isEnabled(){
	if (binding != null){
	    return ((binding.getDataModel() != null) && (binding.getMetaDataModel() != null)); 
	}
	return false;
    }

    /**
    * Returns whether or not the given row is changed.<br>
    * Performs a single call to isRowModified()<br>
    * @param row row index of the data table<br>
    *  Sends back false for a failed data grab<br>
    */
    public boolean isRowModified(int row){
	    try {
	        return ((Binding)binding).isRowModified(row);
	    } catch (DataModelException dme){
    	    processException(dme);
	    }
	    return false;
    }
    
    /**
	* Requeries the current row, if there is one.<br>
	*/
    
    public boolean requeryRow(){
	    int rowIndex = getCurrentRowIndex();
	    return (rowIndex >= 0)?requeryRows(rowIndex, 1):false;
    }
    
    /**
    * Requeries the current row and its details, if there is a current row.<br>
    */
    public boolean requeryRowAndDetails(){
	    int rowIndex = getCurrentRowIndex();
	    return (rowIndex >= 0)?requeryRowsAndDetails(rowIndex, 1):false;
    }

    /**
    * Calls the binding's requeryRow() for each row from startRow<br>
    * up to, but not including, (startRow + rowCount).<br>
    * @param startRow index of row <br>
    * @param rowCount Number of rows to be affected.<br>
    */
    public boolean requeryRows(int startRow, int rowCount){
	    if (rowCount <= 0){
	        return false;
	    }
	    try {
	        for (int i = startRow; i < startRow + rowCount; i++){
                binding.requeryRow(this, i);
            }
	        return true;
	    } catch (DataModelException dme){
	        processException(dme);
	        return false;
	    }
    }
    
    /**
    * Calls the binding's requeryRowAndDetails() for each row from startRow<br>
    * up to, but not including, (startRow + rowCount).<br>
    * @param startRow index of row <br>
    * @param rowCount Number of rows to be affected.<br>
    */
    public boolean requeryRowsAndDetails(int startRow, int rowCount){
	    if (rowCount <= 0){
	        return false;
	    }
	    try {
	        for (int i = startRow; i < startRow + rowCount; i++){
        	    binding.requeryRowAndDetails(this, i);
	        }
	        return true;
	    } catch (DataModelException dme){
	        processException(dme);
	        return false;
	    }
    }
    /**
	* Enables or disables the component according to {@link #isEnabled()}.
	*/
    protected void setDataAvailable(boolean flag){
        // The flag is ignored; the enabled state follows isEnabled, and setEnabled is only called
        // when the state actually changes.
        boolean currently_enabled = component.isEnabled();
        boolean should_be_enabled = isEnabled();
        /* Set component enabled state. */
        if (should_be_enabled != currently_enabled){
            component.setEnabled(should_be_enabled);
        }
    }

    /**
    * Replaces the cell at row, col with the specified newValue.<br>
    * @param newValue the new cell value<br>
    * @param row row index of the data table<br>
    * @param col column index of the data table<br>
    * Sends back false if the update failed.<br>
    */
    public boolean updateCell(Object newValue, int row, int col){
	    try {
            ((Binding)binding).setCell(this, row, col, newValue);
            return true;
	    } catch (DataModelException dme){
	        processException(dme);
	        return false;
	    }
    }

}
