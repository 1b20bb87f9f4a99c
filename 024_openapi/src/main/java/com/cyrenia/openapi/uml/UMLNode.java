package com.cyrenia.openapi.uml;

import java.awt.Rectangle;

/**
 * The <tt>UMLNode</tt> interface is an element drawn as a node (a box) on a diagram.
 */
public interface UMLNode extends UMLElement {
    /**
     * Returns the bounds of this node on its diagram.
     */
    Rectangle getRectangle();
}
