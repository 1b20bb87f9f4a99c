package com.cyrenia.openapi.util.function;

import java.util.Comparator;

/**
 * Comparator base class whose equals() is defined through compare().
 */
public abstract class ComparatorAdapter implements Comparator {
	public abstract int compare(Object o1, Object o2);
	
	/**
	 * If the compare result is zero both object are equal
	 */
	public boolean equals(Object obj) {
		// Passes this comparator itself as the first argument, so compare() must accept it there.
		return compare(this, obj) == 0;
	}
}
