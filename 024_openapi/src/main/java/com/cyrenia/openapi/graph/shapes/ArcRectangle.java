package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.Context;
import com.cyrenia.openapi.graph.GraphicObjectAdapter;

import java.awt.Graphics;
import java.awt.Rectangle;

public class ArcRectangle extends GraphicObjectAdapter {

    /**
     * The arc width stays fixed in pixels whatever the rectangle size.
     */
    protected static final int   myArcWidth = 25;

    // Public Methods ---------------------------------------------------------
    public void drawArea(Graphics g, Context di, Rectangle r) {
        final int HALF_HEIGHT = r.height / 2;
        // The height is rounded down to even, so 31 becomes 30.
        final int HEIGH       = HALF_HEIGHT * 2;
        int       add         = di.getAdditionalValueForDrawArc(g);
        int       arcH        = HEIGH + add;
        int       arcW        = myArcWidth;
        int       arcXLeft    = r.x - add;
        int       arcXRight   = (r.x + r.width) - arcW + add;

        g.drawLine(r.x + arcW / 2, r.y, (r.x + r.width) - arcW / 2, r.y);
        g.drawLine(r.x + arcW / 2, r.y + HEIGH,
                   (r.x + r.width) - arcW / 2, r.y + HEIGH);

        // The left arc sweeps from 90 to 270 degrees and the right arc sweeps from -90 to 90,
        // forming the two opposite halves.
        g.drawArc(arcXLeft, r.y, arcW, arcH, 90, 180);
        g.drawArc(arcXRight, r.y, arcW, arcH, -90, 180);
    }

    public void fillArea(Graphics g, Context di, Rectangle r) {
        final int HALF_HEIGHT = r.height / 2;
        final int HEIGH       = HALF_HEIGHT * 2;
        int       add         = di.getAdditionalValueForDrawArc(g);
        int       arcH        = HEIGH + add;
        int       arcW        = myArcWidth;
        int       arcXLeft    = r.x - add;
        int       arcXRight   = (r.x + r.width) - arcW + add;

        // With arcW 25, the fill starts at x+12 and ends at x+w-12, matching the endpoints of the
        // lines drawn by drawArea.
        g.fillRect(r.x + arcW / 2, r.y, (r.width - arcW) + 1, HEIGH);
        g.fillArc(arcXLeft, r.y, arcW, arcH, 90, 180);
        g.fillArc(arcXRight, r.y, arcW, arcH, -90, 180);
    }

    public void transformToInnerRectangle(Rectangle r) {
        // The full arc width is removed from each side, not just the half-arc that protrudes.
        r.x     += myArcWidth;
        r.width -= (2 * myArcWidth);
    }

    public void transformToOuterRectangle(Rectangle r) {
        r.x     -= myArcWidth;
        r.width += (2 * myArcWidth);
    }
}
