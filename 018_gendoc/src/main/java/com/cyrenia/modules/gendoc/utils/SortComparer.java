/*
 * Declares a single-method contract comparing two untyped objects, returning a boolean.
 */
package com.cyrenia.modules.gendoc.utils;

public interface SortComparer {
    boolean lessThan(Object o1, Object o2);
}
