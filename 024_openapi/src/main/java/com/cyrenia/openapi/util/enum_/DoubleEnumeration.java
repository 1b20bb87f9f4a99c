/*
 * Yields two given objects, first then second, tracked by a counter that nextElement advances on
 * every call.
 */
package com.cyrenia.openapi.util.enum_;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An enumeration of exactly two elements, in the order given.
 */
public class DoubleEnumeration implements Enumeration {

    private Object myFirst;
    private Object mySecond;
    private int myIndex = 0;

    public DoubleEnumeration(Object first, Object second) {
        myFirst = first;
        mySecond = second;
    }

    public boolean hasMoreElements() {
        return myIndex < 2;
    }

    public Object nextElement() {
        // The post-increment also runs when throwing, so myIndex stays at 2 or above. Null
        // elements are returned as given.
        switch (myIndex++) {
            case 0:
                return myFirst;
            case 1:
                return mySecond;
            default:
                throw new NoSuchElementException();
        }
    }
}
