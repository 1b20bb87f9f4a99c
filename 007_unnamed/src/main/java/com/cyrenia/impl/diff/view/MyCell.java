/*
 * Wraps an item entry together with a comparable key so that cells can be sorted by that key; when
 * two cells are compared, any String key on either side is upper-cased first, and the comparison
 * is then left to the key's own compareTo.
 */
package com.cyrenia.impl.diff.view;

import unnamed.ItemEntry;

/**
 * A cell holding a sort key and a payload (an ItemEntry).
 * String keys are compared ignoring case.
 * 
 * @see unnamed.ItemEntry
 */
public class MyCell implements Comparable {

  public Comparable sortKey;
  public ItemEntry payload;

  public MyCell(Comparable sortKey, ItemEntry payload) {
    this.sortKey = sortKey;
    this.payload = payload;
  }

  public int compareTo(Object o) {
    if (o instanceof MyCell) {
      Object otherKey = ((MyCell) o).getSortKey();
      if (otherKey instanceof String) {
        otherKey = ((String) otherKey).toUpperCase();
      }
      Comparable thisKey = sortKey;
      if (thisKey instanceof String) {
        thisKey = (Comparable) ((String) thisKey).toUpperCase();
      }
      // For example, keys "apple" and "Banana" are compared as "APPLE" and "BANANA", giving a
      // negative result.
      return thisKey.compareTo(otherKey);
    } else {
      // An object that is not a cell is compared directly against this key, with no case folding.
      return sortKey.compareTo(o);
    }
  }

  public Object getSortKey() {
    return sortKey;
  }

  public ItemEntry getPayload() {
    return payload;
  }

  public String toString() {
    return sortKey.toString();
  }
}
