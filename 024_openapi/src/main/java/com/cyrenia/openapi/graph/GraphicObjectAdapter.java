package com.cyrenia.openapi.graph;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Base of shapes whose inner rectangles are their bounds; the focus mark is the outline
 * of the shape.
 */
public abstract class GraphicObjectAdapter implements GraphicObject {

    public void drawFocusSelection(Graphics g, Context context, Rectangle r) {
        drawArea(g, context, r);
    }

    public void transformToOuterRectangle(Rectangle r) {
    }

    public void transformToInnerRectangle(Rectangle r) {
    }

    public void transformToCompartmentRectangle(Rectangle r) {
    }
}
