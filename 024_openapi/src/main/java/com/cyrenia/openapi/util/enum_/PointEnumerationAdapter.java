/*
 * Exposes a plain enumeration as a PointEnumeration, forwarding each call to the wrapped one,
 * which keeps all position state.
 */
package com.cyrenia.openapi.util.enum_;

import java.awt.Point;
import java.util.Enumeration;

/**
 * Shows an enumeration whose elements are points as a <code>PointEnumeration</code>.
 */
public class PointEnumerationAdapter implements PointEnumeration {

    private Enumeration myEnumeration;

    public PointEnumerationAdapter(Enumeration enumeration) {
        myEnumeration = enumeration;
    }

    public boolean hasMoreElements() {
        return myEnumeration.hasMoreElements();
    }

    public Object nextElement() {
        return myEnumeration.nextElement();
    }

    public Point nextPoint() {
        // The cast is unchecked, so a non-Point element throws ClassCastException after being
        // consumed from the wrapped enumeration.
        return (Point) myEnumeration.nextElement();
    }
}
