package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.GraphicObjectAdapter;

import java.awt.Rectangle;

/**
 * Base of shapes that keep a fixed width to height proportion: they draw in the
 * largest rectangle of that proportion centered in the bounds.
 */
public abstract class ProportionalGraphicObject extends GraphicObjectAdapter {

    private float myProportion;

    /**
     * A shape drawn in a square.
     */
    protected ProportionalGraphicObject() {
        this(1.0F);
    }

    /**
     * @param proportion the width divided by the height
     */
    protected ProportionalGraphicObject(float proportion) {
        myProportion = proportion;
    }

    /**
     * Returns the largest rectangle of the shape's proportion centered in r.
     * @param r the bounds
     * @return a new rectangle
     */
    protected Rectangle getProportionalRect(Rectangle r) {
        if (r.height == 0 || (float) r.width / r.height > myProportion) {
            int width = Math.round(r.height * myProportion);
            return new Rectangle(r.x + (r.width - width) / 2, r.y, width, r.height);
        }
        int height = Math.round(r.width / myProportion);
        return new Rectangle(r.x, r.y + (r.height - height) / 2, r.width, height);
    }
}
