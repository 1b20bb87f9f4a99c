package com.cyrenia.openapi.util;

/**
 * Comparison helpers that accept <code>null</code> on either side.
 */
public abstract class Comparing {

    /**
     * Tells whether two objects are equal; two nulls are equal, null and non-null are not.
     */
    public static boolean equal(Object o1, Object o2) {
        if (o1 == null) {
            return o2 == null;
        }
        return o1.equals(o2);
    }
}
