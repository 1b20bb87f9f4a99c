package com.cyrenia.openapi.graph;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A shape of a diagram node: draws its outline and its area in a rectangle and tells
 * how its inner rectangles relate to its bounds.
 */
public interface GraphicObject {

    void drawArea(Graphics g, Context context, Rectangle r);

    void fillArea(Graphics g, Context context, Rectangle r);

    /**
     * Draws the mark of the shape having the focus.
     */
    void drawFocusSelection(Graphics g, Context context, Rectangle r);

    /**
     * Turns, in place, the inner rectangle (where the text goes) into the bounds.
     */
    void transformToOuterRectangle(Rectangle r);

    /**
     * Turns, in place, the bounds into the inner rectangle (where the text goes).
     */
    void transformToInnerRectangle(Rectangle r);

    /**
     * Turns, in place, the bounds into the rectangle of the compartment of icons.
     */
    void transformToCompartmentRectangle(Rectangle r);
}
