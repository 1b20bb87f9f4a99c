/*
 * A rectangle item that draws nothing and never reports a hit: contains always returns false, and
 * drawRectangle and fillRectangle do nothing, so the item only carries bounds.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.RectangleItem;
import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class GraphRectangleTransparent extends RectangleItem {

    public GraphRectangleTransparent() {
        // The default bounds are an empty rectangle at the origin.
        this(0,0,0,0);
    }

    public GraphRectangleTransparent(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public GraphRectangleTransparent(Rectangle bounds) {
        this(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * Returns false for every point, so a containment test never hits this item.
     */
    public boolean contains(Point point, Transformer transformer) {
        return false;
    }

    public void paint(Graphics graphics, Transformer transformer) {
        super.paint(graphics, transformer);
    }

    public void drawRectangle(Graphics g, Rectangle prect, Transformer trns){}

    public void fillRectangle(Graphics g, Rectangle prect, Transformer trns){}

}
