package com.klg.jclass.datasource;

/**
 * <code>VirtualColumnModel</code> defines the interface for concrete classes
 * containing column definitions for a virtual data table. 
 *
 */

public interface VirtualColumnModel extends ColumnModel {
	/**
	 * Returns the result data for the column specified by this object,
	 * for a given table and bookmark.
	 * <p>
	 * @param readTable is the table that this virtual column data is needed from.
	 * @param bookmark corresponding to the row that this data is needed from. 
	 * @return result data for this column.
	 * @throws DataModelException irregularity in accessing the underlying data.
	 *
	 */
	public Object getResultData(DataTableModel readTable, long bookmark) 
	throws DataModelException;
}
