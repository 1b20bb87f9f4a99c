package com.cyrenia.openapi.rwi;

import com.cyrenia.openapi.util.enum_.PointEnumeration;

/**
 * This class represents positions of a link reference in a diagram.
 */
public interface RwiLinkPositions extends RwiPositions {
    /**
     * Returns an enumeration of all control points for the current arrangement of a link.
     * @return An enumeration of all control points for the current arrangement of a link.
     */
    public PointEnumeration points();
}
