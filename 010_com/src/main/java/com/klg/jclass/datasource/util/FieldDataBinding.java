package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.DataModelException;

import java.awt.Component;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
* This class is a binding used for Swing components that display a single cell
* of data. The component can be a simple field or a more complex component
* like a drop down menu. There is default behavior for refreshing the cell
* and saving data back to the current row.
*/
public abstract class FieldDataBinding extends ColumnDataBinding {

    /**
    * Creates a new, unmanaged field data binding.
    * @param component Swing component for displaying and editing a cell.
    */
    public FieldDataBinding(Component component){
	super(component);
    }

    /**
    * Called before a current row change. If the column is editable,
    * the {@link #saveCell} method is called.
    * @return the result of saveCell(), or true if the column is not editable
    */
    protected boolean beforeCurrentRowChange(){
	// Returning false from saveCell here lets the caller keep the current row when the save
	// failed.
	if (isColumnEditable()){
	    return saveCell();
	} else {
	    return true;
	}
    }

    /**
    * Called when a cell's data changes. If it is this binding's column,
    * the {@link #refreshCell} method is called.
    * @param rowIndex The row index the data changed for.
    * @param columnName Name of the column that changed.
    */
    protected void cellDataChanged(int rowIndex, String columnName){
	// Changes to other columns are ignored; only this binding's column triggers a refresh.
	if (columnName.equals(column_name)){
	    refreshCell(readCurrentCell());
	}
    }

    /**
    * This method converts the string, essentially taken off the UI, into the 
    * native type of the target, stored in the data model for this cell.
    * An empty string is saved as null.
    */
    public void convertAndSaveItem(String string){
	
	if (!isDataAvailable()){
	    return;
	}
	Object obj = string;
	// An empty string is stored as null, so no type conversion below is attempted for it.
	if (obj instanceof String && ((String)obj).length() == 0){
	    obj = null;
	}
	try {
	    if (obj != null){
		// column_type holds the data model's type code for this column
		switch(column_type){
		  case 1000:
		    // Only "true", "t", "false" and "f" in any case become a Boolean; any other text is
		    // passed on unchanged as the String.
		    if (string.equalsIgnoreCase("true") || string.equalsIgnoreCase("t")){
			obj = new Boolean(true);
		    } else if (string.equalsIgnoreCase("false") || string.equalsIgnoreCase("f")){
			obj = new Boolean(false);
		    }
		    break;
		  case 1001:
		    obj = new Date(string.trim());
		    break;
		  case 1002:
		    // "infinity" in any case is accepted as positive infinity; negative infinity text goes
		    // through the normal parse.
		    if (string.trim().equalsIgnoreCase("infinity")){
			obj = new Double(Double.POSITIVE_INFINITY);  
		    } else {
			obj = Double.valueOf(string.trim());
		    }
		    break;
		  case 1003:
		    if (string.trim().equalsIgnoreCase("infinity")){
			obj = new Float(Float.POSITIVE_INFINITY);  
		    } else {
			obj = Float.valueOf(string.trim());
		    }
		    break;
		  case 1004:
		    obj = Integer.valueOf(string.trim());
		    break;
		  case 1005:
		    obj = string;
		    break;
		  case 1006:
		    obj = new BigDecimal(string.trim());
		    break;
		  case 1007:
		    obj = Long.valueOf(string.trim());
		    break;
		  case 1008:
		    obj = Time.valueOf(string.trim());
		    break;
		  case 1009:
		    // A value with no colon is taken as a date only and padded to midnight, e.g.
		    // "2000-01-31" becomes "2000-01-31 00:00:00.0".
		    if (string.indexOf(":") < 0){
			obj = Timestamp.valueOf(string.trim() + " 00:00:00.0");
		    } else {
			obj = Timestamp.valueOf(string.trim());
		    }
		    break;
		  case 1010:
		    obj = string;
		    break;
		  case 1011:
		    obj = Byte.valueOf(string.trim());
		    break;
		  case 1012:
		    obj = Short.valueOf(string.trim());
		    break;
		  case 1013:
		    obj = string;
		    break;
		  case 1014:
		    obj = new Date(string.trim());
		    break;
		}
	    }
	} catch (Exception e){
	    // Any parse failure shows the message and returns without touching the model, so the old
	    // cell value stays.
	    ExceptionManager.getHandler().showException(getComponent(), "Error", LocaleBundle.string("Invalid data format: ") + string);
	    return;
	}
	
	try {
	    binding.setCurrentCell(this, column_name, obj);
	} catch (DataModelException e){
	    ExceptionManager.getHandler().processException(getComponent(), e);
	}
    }
    
    /**
    * Called when the current row has changed.
    * The data availability state is updated and the {@link #refreshCell}
    * method is called to update the cell's value.
    * @param rowIndex Index of the current row.
    */
    protected void currentRowChanged(int rowIndex){
	// The availability state is updated first so readCurrentCell below sees the new row's state.
	setDataAvailableState();
	refreshCell(readCurrentCell());
    }
    
    /**
    * Reads the cell value of the current row from the binding.
    * @return The value read, or null if no data is available or reading failed.
    * @see #refreshCell
    */
    protected Object readCurrentCell(){
	if (isDataAvailable()){
	    try {
		return binding.getCurrentCell(this, column_name);
	    } catch (DataModelException dme){
	    	ExceptionManager.getHandler().processException(getComponent(), dme);
	    }
	}
	// A failed read has already been reported, and null is passed to refreshCell as for no data.
	return null;
    }
    
    /**
    * Refreshes the cell value in the displaying component.
    * @param value The data value of the current row. Can be null.
    */
    abstract protected void refreshCell(Object value);
    
    /**
    * Called when a row's data has changed.
    * @param rowIndex Index of the row whose data has been changed and must
    * be updated.
    */
    protected void rowDataChanged(int rowIndex){
	refreshCell(readCurrentCell());
    }
    
    /**
    * Called when a row has been deleted. The data availability state
    * is updated, since the model may now have no records.
    */
    protected void rowDeleted(){
	// Only the availability is updated here; the cell itself is refreshed on the next row change.
	toggleDataAvailableState();
    }
    
    /* This method is empty. */
    protected void rowInserted(){
    }
    
    /**
    * Saves the current value in the component back to the 
    * target data model.
    * @return false if the value could not be saved.
    */
    abstract protected boolean saveCell();
    
    /**
    * Saves the given value back to the underlying data model.
    */
    public void saveItem(Object newValue){
	if (!isDataAvailable()){
	    return;
	}
	try {
            binding.setCurrentCell(this, column_name, newValue);
	} catch (DataModelException dme){
	    ExceptionManager.getHandler().processException(getComponent(), dme);
	}
    }
    
    /**
    * Sets the availability of data. Use {@link #setDataAvailableState()}
    * instead of calling this directly.
    * The default implementation enables or disables the component depending
    * on whether the column is editable. If no data is available, 
    * refreshCell(null) is called. 
    */
    public void setDataAvailable(boolean flag){
	// The flag argument is not used; availability is read again through isDataAvailable.
	if (component != null){
	    component.setEnabled(isColumnEditable());
	    if (!isDataAvailable()){
		refreshCell(null);
	    }
	}
    }
    
    /**
    * Sets the data availability based on the binding, and calls 
    * setDataAvailable(). 
    */
    public void setDataAvailableState(){
	toggleDataAvailableState();
    }
    
    /**
    * Called when the table has changed; updates the data availability state.
    */
    protected void tableChanged(){
	setDataAvailableState();
    }
    
    /**
    * Reads the binding's data availability and passes it to
    * {@link #setDataAvailable}.
    */
    protected void toggleDataAvailableState(){
	setDataAvailable(binding.isDataAvailable());
    }


}
