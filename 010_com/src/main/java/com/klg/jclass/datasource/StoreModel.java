package com.klg.jclass.datasource;

/**
 * A collection of rows kept in two forms: a bookmark-to-row lookup and an ordered index list.
 */
public interface StoreModel {
	
	/** add a row to this collection
	 	@param bookmark long the bookmark for this row
	 	@param row Object the value of this row
	 */
	 
	public void addRow(long bookmark, Object row);
	
	/** add a row to this collection
	 	@param bookmark long the bookmark for this row
	 	@param row Object the value of this row
	 	@param index int the index to add this row at
	 */
	 
	public void addRow(long bookmark, Object row, int index);
	
	/**
	 *	clear all rows and data
	 */	
	 
	public void clear();
	
	/** return the bookmark for the specified index
		@param index int row index
		@return long the bookmark for the specified index, -1 if the index is invalid
	 */
	 
	 public long getBookmark(int index);
	 
	/** return the row index for the specified bookmark
		@param bookmark long the bookmark for the specified record
		@return int the row index for the specified bookmark, -1 if not found
	 */
	 
	public int getIndex(long bookmark); 
	
	/** return the row value for the specified bookmark
		@param bookmark long the bookmark for the specified record
		@return Object the row for the specified bookmark, null if not found
	 */
	 
	public Object getRow(long bookmark);
	
	/** return the number of rows in this collection
		@return int the number of rows stored
	 */
	 
	public int getRowCount();
	
	/** remove the row from this collection
		@param bookmark long the bookmark for the specified record
	 */
	 
	public void removeRow(long bookmark);
}
