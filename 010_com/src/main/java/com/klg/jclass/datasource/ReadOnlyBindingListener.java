package com.klg.jclass.datasource;

import java.util.EventListener;

/**
 * Receives notices about row changes, requeries, resets and batched event broadcasts from a
 * binding.
 */
public interface ReadOnlyBindingListener extends EventListener {

	/**  called after the row has been changed by the user
	@param evt The DataModelEvent that defines the event.
	*/
	abstract public void afterChangeOfRowData(DataModelEvent evt);
	
	/**  called after the row has been deleted
	@param evt The DataModelEvent that defines the event.
	*/
	abstract public void afterDeleteRow(DataModelEvent evt);
	
	/**  called after a row has been inserted
	@param evt The DataModelEvent that defines the event.
	*/
	abstract public void afterInsertRow(DataModelEvent evt);
	
	/**  called after the row has been moved to the current row
	@param evt The DataModelEvent that defines the event.
	*/
	abstract public void afterMoveToCurrentRow(DataModelEvent evt);
	
	/**  called after its row has been requeried
	@param evt The DataModelEvent that defines the event.
	*/
	abstract public void afterRequeryRowAndDetails(DataModelEvent evt);
	
	/**  called after its table has been requeried
	@param evt The DataModelEvent that defines the event.
	*/
	abstract public void afterRequeryTable(DataModelEvent evt);
	
		/**  called after data has been loaded from a data source
	*/
	public void afterReset(DataModelEvent evt);

	/**  called before aggregate real time model(s) is going to
	broadcast changes
	@param evt The DataModelEvent that defines the event.
	*/
	abstract public void beginEvents(DataModelEvent evt);
	
	/** called after aggregate real time model(s) has broadcast
	changes
	@param evt The DataModelEvent that defines the event.
	*/
	abstract public void endEvents(DataModelEvent evt);
	
	/* called when a binding is initialized via setDataModel() or 
	when it does a reset()
	*/
	public void initialize(DataModelEvent evt);

}
