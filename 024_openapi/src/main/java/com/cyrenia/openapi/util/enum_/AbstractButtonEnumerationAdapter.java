/*
 * Wraps a plain Enumeration as an AbstractButtonEnumeration by forwarding every call to it, so
 * nextElement and nextAbstractButton advance one shared cursor.
 */
package com.cyrenia.openapi.util.enum_;

import javax.swing.AbstractButton;
import java.util.Enumeration;

/**
 * Shows an enumeration whose elements are buttons as a <code>AbstractButtonEnumeration</code>.
 */
public class AbstractButtonEnumerationAdapter implements AbstractButtonEnumeration {

    private Enumeration myEnumeration;

    public AbstractButtonEnumerationAdapter(Enumeration enumeration) {
        myEnumeration = enumeration;
    }

    public boolean hasMoreElements() {
        return myEnumeration.hasMoreElements();
    }

    public Object nextElement() {
        return myEnumeration.nextElement();
    }

    public AbstractButton nextAbstractButton() {
        // A non-button element makes this cast throw ClassCastException after the element has
        // already been consumed.
        return (AbstractButton) myEnumeration.nextElement();
    }
}
