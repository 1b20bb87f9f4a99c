/*
 * Exposes a plain enumeration as a KeyStrokeEnumeration; every call goes straight to the wrapped
 * one, which keeps all position state.
 */
package com.cyrenia.openapi.util.enum_;

import javax.swing.KeyStroke;
import java.util.Enumeration;

/**
 * Shows an enumeration whose elements are key strokes as a <code>KeyStrokeEnumeration</code>.
 */
public class KeyStrokeEnumerationAdapter implements KeyStrokeEnumeration {

    private Enumeration myEnumeration;

    public KeyStrokeEnumerationAdapter(Enumeration enumeration) {
        myEnumeration = enumeration;
    }

    public boolean hasMoreElements() {
        return myEnumeration.hasMoreElements();
    }

    public Object nextElement() {
        return myEnumeration.nextElement();
    }

    public KeyStroke nextKeyStroke() {
        // The cast is unchecked, so an element that is not a KeyStroke throws ClassCastException
        // after it has already been consumed.
        return (KeyStroke) myEnumeration.nextElement();
    }
}
