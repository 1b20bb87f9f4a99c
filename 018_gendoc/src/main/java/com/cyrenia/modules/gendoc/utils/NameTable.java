package com.cyrenia.modules.gendoc.utils;

import java.util.Hashtable;

/**
 * Linear names with integer numeric IDs.
 */
public class NameTable extends Hashtable {
	private int m_itemCount = 0;

	/**
	 * Add name to table
	 * @return name item
	 */
	public NameTableItem addName(String name) {
		NameTableItem item = (NameTableItem) get(name);
		if (item == null) {
			// IDs start at 1 and go up by one per new name; adding a name again returns its
			// existing item and ID.
			item = new NameTableItem(name, ++m_itemCount);  
			put(name, item);
		}
		return item;
	}

	/**
	 * Find name in table
	 * @return name item or NULL
	 */
	public NameTableItem findName(String name) {
		return (NameTableItem) get(name);
	}

	/**
	 * Get name ID
	 * @return name ID or -1 if no such name.
	 */
	public int getNameID(String name) {
		NameTableItem item = (NameTableItem) get(name);
		// Valid IDs are never below 1, so -1 cannot clash with a real one.
		return (item != null) ? item.nameID : -1;
	}

}
