/*
 * Exposes a plain enumeration as a StringEnumeration; each call forwards to the wrapped
 * enumeration, which keeps all position state.
 */
package com.cyrenia.openapi.util.enum_;

import java.util.Enumeration;

/**
 * Shows an enumeration whose elements are strings as a <code>StringEnumeration</code>.
 */
public class StringEnumerationAdapter implements StringEnumeration {

    private Enumeration myEnumeration;

    public StringEnumerationAdapter(Enumeration enumeration) {
        myEnumeration = enumeration;
    }

    public boolean hasMoreElements() {
        return myEnumeration.hasMoreElements();
    }

    public Object nextElement() {
        return myEnumeration.nextElement();
    }

    public String nextString() {
        // The cast is unchecked, so a non-String element throws ClassCastException after it has
        // already been taken from the source.
        return (String) myEnumeration.nextElement();
    }
}
