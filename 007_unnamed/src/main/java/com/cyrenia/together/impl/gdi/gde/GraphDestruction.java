package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.RectangleItem;
import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * The cross drawn at the end of a destroyed object's life line: a square of the given size
 * centred on (centerX, centerY) with its two diagonals drawn.
 */
public class GraphDestruction extends RectangleItem {
    public GraphDestruction(int centerX, int centerY, int size) {
        super(new Rectangle(centerX - size / 2, centerY - size / 2, size, size));
    }

    /**
     * Draws the cross in the given rectangle, or in the item's bounds (mapped through the
     * transformer) when none is given.
     */
    public void drawRectangle(Graphics g, Rectangle r, Transformer t) {
        if (r == null) {
            r = getRectangleCopyWithout3D();
            if (t != null) t.apply(r);
        }
        g.setColor(getForeground());
        g.drawLine(r.x, r.y, r.x + r.width, r.y + r.height);
        g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y);
    }
}
