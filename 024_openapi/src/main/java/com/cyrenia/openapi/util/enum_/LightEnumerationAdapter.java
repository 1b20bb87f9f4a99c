/*
 * Adapts a null-terminated LightEnumeration to Enumeration by always holding the next element read
 * ahead.
 */
package com.cyrenia.openapi.util.enum_;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Shows a <code>LightEnumeration</code> as an <code>Enumeration</code>, reading one
 * element ahead.
 */
public class LightEnumerationAdapter implements Enumeration {

    private LightEnumeration myEnumeration;
    private Object myNext;

    public LightEnumerationAdapter(LightEnumeration enumeration) {
        myEnumeration = enumeration;
        // Reading ahead here means the source is advanced once before any caller asks, and a null
        // first element makes the enumeration empty.
        myNext = enumeration.next();
    }

    public boolean hasMoreElements() {
        return myNext != null;
    }

    public Object nextElement() {
        if (myNext == null) {
            throw new NoSuchElementException();
        }
        Object result = myNext;
        // Fetching the following element before returning lets hasMoreElements be a plain null
        // test.
        myNext = myEnumeration.next();
        return result;
    }
}
