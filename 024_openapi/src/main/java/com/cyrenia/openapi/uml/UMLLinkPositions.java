package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.util.enum_.PointEnumeration;

/**
 * The <tt>UMLLinkPositions</tt> interface gives the points of a link on a diagram.
 */
public interface UMLLinkPositions extends UMLPositions {
    /**
     * Returns the points of the link.
     */
    PointEnumeration points();
}
