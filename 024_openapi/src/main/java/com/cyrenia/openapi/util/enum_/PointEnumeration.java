package com.cyrenia.openapi.util.enum_;

import java.awt.Point;
import java.util.Enumeration;

/**
 * An enumeration of points.
 */
public interface PointEnumeration extends Enumeration {

    /**
     * Returns the next element of this enumeration.
     * @return the next element
     */
    Point nextPoint();
}
