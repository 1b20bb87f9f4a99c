/*
 * Draws a box with a small tab sticking out of its left side. initPoints fills the per-instance
 * point arrays from the given rectangle, and drawArea, fillArea and
 * transformToCompartmentRectangle each call it first. Each call overwrites the points from the
 * previous one. The tab's size and offset are fixed in pixels, so only the main box scales with
 * the rectangle.
 */
package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.Context;
import com.cyrenia.openapi.graph.GraphicObjectAdapter;

import java.awt.Graphics;
import java.awt.Rectangle;

public class BeanComponent extends GraphicObjectAdapter {
    // Constants
    private static final int pCount   = 9;
    // Points on the shape.
    private int[]            myX      = new int[pCount];
    private int[]            myY      = new int[pCount];
    /**
     * With step 2, boxH is 8, boxW is 16 and boxVIndent is 6.
     */
    private static final int step     = 2;
    // Bean component dimensions
    private static final int boxH     = 4 * step;
    private static final int boxW     = 8 * step;
    private static final int boxVIndent = 3 * step;

    public void drawArea(Graphics g, Context di, Rectangle r) {
        initPoints(r);
        // Draw main rectangle .
        g.drawPolygon(myX, myY, pCount);
        // Draw centered box
        g.drawLine(myX[4], myY[4], myX[4] + boxH, myY[4]);
        // These lines close the tab's right half inside the main box; with r.x 0 they run from x 8
        // to 16 between y 6 and y 14.
        g.drawLine(myX[4] + boxH, myY[4], myX[7] + boxH, myY[7]);
        g.drawLine(myX[7] + boxH, myY[7], myX[7], myY[7]);
    }

    public void fillArea(Graphics g, Context di, Rectangle r) {
        initPoints(r);
        // Draw main rectangle .
        g.fillPolygon(myX, myY, pCount);
    }

    // ---------- Protected Methods -------------------------------------------
    private void initPoints(Rectangle r) {
        // The outline runs clockwise from the main box's top-left corner at x+8. It goes round the
        // box, then out to the tab at x and back in.
        int x = r.x;
        int y = r.y;
        int w = r.width;
        int h = r.height;

        // instialize points
        myX[0] = x + boxH;
        myY[0] = y;
        myX[1] = x + w;      // point 1
        myY[1] = y;
        myX[2] = x + w;      // point 2
        myY[2] = y + h;
        myX[3] = x + boxH;   // point 3
        myY[3] = y + h;
        // middle compartment
        myX[4] = x + boxH;   // point 4
        myY[4] = y + boxVIndent + boxH;
        myX[5] = x;          // point 5
        myY[5] = y + boxVIndent + boxH;
        myX[6] = x;          // point 6
        myY[6] = y + boxVIndent;
        myX[7] = x + boxH;   // point 7
        myY[7] = y + boxVIndent;
        // top compartment
        myX[8] = x + boxH;   // point 8
        myY[8] = y;          // point 8 == point 0
    }

    public void transformToCompartmentRectangle(Rectangle r) {
        initPoints(r);
        // The result is the whole tab: x = r.x, y = r.y + 6, width 16, height 8.
        r.x      = myX[7] - boxH;
        r.y      = myY[7];
        r.width  = boxW;
        r.height = boxH;
    }

    public void transformToInnerRectangle(Rectangle r) {
        // The shift is boxW (16), which is the tab's full width, not its 8-pixel overhang.
        r.x     += boxW;
        r.width -= boxW;
    }

    public void transformToOuterRectangle(Rectangle r) {
        r.x     -= boxW;
        r.width += boxW;
    }
}
