package com.cyrenia.modules.gendoc.utils;

/**
 * Name with their numeric IDs.
 */
public class NameTableItem {
	public final String name;
	public final int nameID;

	public NameTableItem(String name, int id) {
		this.name = name;
		this.nameID = id;
	}

	/**
	 * Encode unique string item ID.
	 * @param prefix item type prefix
	 * @return unique string item ID
	 */
	public final String encodeID(String prefix) {
		// Example: prefix "n" and ID 7 give "n7"; IDs are unique only within one table.
		return prefix + String.valueOf(nameID);
	}

}
