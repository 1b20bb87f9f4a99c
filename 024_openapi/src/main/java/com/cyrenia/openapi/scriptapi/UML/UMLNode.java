package com.cyrenia.openapi.scriptapi.UML;

import java.awt.Rectangle;

/**
 * Script-API view of an element drawn as a node on a diagram.
 */
public interface UMLNode extends UMLElement {
    /**
     * Returns the bounds of this node on its diagram.
     */
    Rectangle getRectangle();
}
