package com.cyrenia.modules.gendoc.utils;

import java.util.Hashtable;

class StringKeySorter extends QuickSorter {
	private Hashtable m_keyTable;

	StringKeySorter(Hashtable keyTable) {
		m_keyTable = keyTable;
	}

	/** Orders elements by their string keys; elements without a key come first. */
	protected boolean lessThan(Object el1, Object el2) {
		Object key1 = m_keyTable.get(el1);
		Object key2 = m_keyTable.get(el2);
		if (key1 != null && key2 != null) {
			String s1 = (String) key1;
			String s2 = (String) key2;
			return (s1.compareTo(s2) < 0);
		} else {
			// When both keys are missing, neither counts as less, so keyless elements compare
			// equal; values in the table must be Strings or the casts fail.
			return key1 == null && key2 != null;
		}
	}
}
