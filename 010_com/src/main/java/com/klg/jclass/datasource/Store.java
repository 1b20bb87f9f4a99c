/*
 * Keeps rows in a hashtable keyed by bookmark and a vector of those bookmarks in row order, so a
 * row index and a bookmark can be converted both ways; adding and removing update both structures
 * together.
 */
package com.klg.jclass.datasource;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class Store implements StoreModel, Serializable {
    
    static final long serialVersionUID = 6457476356237148099L;
    
	protected Vector idxToBookmarkMap = new Vector();
	protected Hashtable rowCache = new Hashtable();
	
	public void addRow(long bookmark, Object row) {
		// Adding a bookmark that is already stored replaces its cached row but adds a second index
		// entry, so the two structures then differ in size.
		this.rowCache.put(new Long(bookmark), row);
		this.idxToBookmarkMap.addElement(new Long(bookmark));
	}
	
	public void addRow(long bookmark, Object row, int index) {
		this.rowCache.put(new Long(bookmark), row);
		this.idxToBookmarkMap.insertElementAt(new Long(bookmark), index);
	}
	
	public void clear() {
		this.idxToBookmarkMap.removeAllElements();
		this.rowCache.clear();
	}
	
	public long getBookmark(int index) {
		try {
			return ((Long)this.idxToBookmarkMap.elementAt(index)).longValue();
		}
		catch (ArrayIndexOutOfBoundsException ex) {
			return -1L;
		}
	}
	
	public int getIndex(long bookmark) {
		try {
			return this.idxToBookmarkMap.indexOf(new Long(bookmark));
		}
		catch (ArrayIndexOutOfBoundsException ex) {
			return -1;
		}
	}
	
	public Object getRow(long bookmark) {
		return this.rowCache.get(new Long(bookmark));
	}
	
	public int getRowCount() {
		// Counts distinct bookmarks in the cache, not entries in the index vector.
		return this.rowCache.size();
	}
	
	public void removeRow(long bookmark) {
		Long key = new Long(bookmark);
		if (this.rowCache.containsKey(key))
			this.rowCache.remove(key);
		
		if (this.idxToBookmarkMap.contains(key))
			this.idxToBookmarkMap.removeElement(key);
	}
}
