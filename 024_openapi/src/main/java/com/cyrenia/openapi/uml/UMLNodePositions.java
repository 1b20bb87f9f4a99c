package com.cyrenia.openapi.uml;

import java.awt.Rectangle;

/**
 * The <tt>UMLNodePositions</tt> interface gives the bounds of a node on a diagram.
 */
public interface UMLNodePositions extends UMLPositions {
    /**
     * Returns the bounds of the node.
     */
    Rectangle getRectangle();
}
