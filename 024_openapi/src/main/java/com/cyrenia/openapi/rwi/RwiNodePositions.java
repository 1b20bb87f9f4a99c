package com.cyrenia.openapi.rwi;

import java.awt.Rectangle;

/**
 * This class represents positions of a node reference in a diagram.
 * RwiNodePositions for a class within a diagram or a nested class
 * represent the coordinates for the node in the diagram and the size of the node.
 * The shape and alignment of the shape depend on the shape type.
 * The coordinates and the size are given in upscaled coordinates.
 * This factor depends on the zoom of the content of the diagram.
 */
public interface RwiNodePositions extends RwiPositions {

    /**
     * Returns the rectangle defined by the arrangement of a node.
     * @return The rectangle for a node. 
     */
    public Rectangle getRectangle();
}
