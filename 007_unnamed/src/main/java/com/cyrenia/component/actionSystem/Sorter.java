/*
 * Declares ordering of actions by parallel constraints, returning an index array.
 */
package com.cyrenia.component.actionSystem;

public interface Sorter {
    public int[] sort(ActionBase[] actions, Object[] constrains);
}
