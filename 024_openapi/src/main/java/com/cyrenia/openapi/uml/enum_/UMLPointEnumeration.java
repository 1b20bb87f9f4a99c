package com.cyrenia.openapi.uml.enum_;

import java.awt.Point;
import java.util.Enumeration;

/**
 * Enumeration of points. The typed next method and nextElement advance the same cursor.
 */
public interface UMLPointEnumeration extends Enumeration {
    /**
     * Returns the next element of the enumeration as a <tt>Point</tt>.
     *
     * @return Point
     */
    Point nextPoint();
}
