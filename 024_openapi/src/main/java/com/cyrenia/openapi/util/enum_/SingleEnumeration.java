/*
 * Yields one given object once, with a flag recording whether it has been handed out; null is
 * returned like any element.
 */
package com.cyrenia.openapi.util.enum_;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An enumeration of exactly one element.
 */
public class SingleEnumeration implements Enumeration {

    private Object myElement;
    private boolean myDone = false;

    public SingleEnumeration(Object element) {
        myElement = element;
    }

    public boolean hasMoreElements() {
        return !myDone;
    }

    public Object nextElement() {
        if (myDone) {
            throw new NoSuchElementException();
        }
        // Set before returning so that a second call throws NoSuchElementException instead of
        // repeating the element.
        myDone = true;
        return myElement;
    }
}
