package com.cyrenia.openapi.util.enum_;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the elements of an array in order. A null array enumerates nothing.
 */
public class ArrayEnumeration implements Enumeration {

    private Object[] myArray;
    private int myIndex;
    private int myEnd;

    public ArrayEnumeration(Object[] array) {
        this(array, 0, array == null ? 0 : array.length);
    }

    /**
     * Enumerates array[start] up to, not including, array[end].
     */
    public ArrayEnumeration(Object[] array, int start, int end) {
        myArray = array;
        myIndex = start;
        myEnd = end;
    }

    public boolean hasMoreElements() {
        return myIndex < myEnd;
    }

    public Object nextElement() {
        if (myIndex >= myEnd) {
            throw new NoSuchElementException();
        }
        return myArray[myIndex++];
    }
}
