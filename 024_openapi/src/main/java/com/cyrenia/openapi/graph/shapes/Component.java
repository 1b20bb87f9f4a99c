/*
 * Draws a box with two tabs sticking out of its left side. initPoints builds 13 points relative to
 * the origin, then shifts them all by the rectangle's position. drawArea traces the polygon and
 * then closes each tab's right half inside the box; fillArea fills the same polygon. The tab sizes
 * are fixed in pixels, and each call overwrites the point arrays.
 */
package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.Context;
import com.cyrenia.openapi.graph.GraphicObjectAdapter;

import java.awt.Graphics;
import java.awt.Rectangle;

public class Component
    extends GraphicObjectAdapter {

    // Points on the shape.
    private int[]      myX    = new int[13];
    private int[]      myY    = new int[13];
    /**
     * With step 3, boxH is 12, boxHgap is 6, box1Y is 9, box2Y is 27, compX is 21 and boxW is 42.
     */
    private static final int step = 3;
    // Icon dimensions
    private static final int boxH = 4 * step;
    private static final int boxW = 14 * step;
    private static final int boxHgap = 2 * step;
    private static final int box1Y = 3 * step;
    private static final int box2Y = box1Y + boxH + boxHgap;
    // icon component dimensions
    private static final int compX = 7 * step;

    public void drawArea(Graphics g, Context di, Rectangle r) {
        initPoints(r);
        // Draw main rectangle .
        g.drawPolygon(myX, myY, 13);
        // Draw lower box
        g.drawLine(myX[4], myY[4], myX[4] + compX, myY[4]);
        // These lines close the lower tab: they run from x+21 out to x+42 and back, between y+27
        // and y+39.
        g.drawLine(myX[4] + compX, myY[4], myX[7] + compX, myY[7]);
        g.drawLine(myX[7] + compX, myY[7], myX[7], myY[7]);
        // Draw upper box
        g.drawLine(myX[8], myY[8], myX[8] + compX, myY[8]);
        g.drawLine(myX[8] + compX, myY[8], myX[11] + compX, myY[11]);
        g.drawLine(myX[11] + compX, myY[11], myX[11], myY[11]);
    }

    public void fillArea(Graphics g, Context di, Rectangle r) {
        initPoints(r);
        g.fillPolygon(myX, myY, 13);
    }

    private void initPoints(Rectangle r) {
        // All points are computed relative to the origin; the loop at the end shifts them by the
        // rectangle's position.
        int x = r.x;
        int y = r.y;
        int w = r.width;
        int h = r.height;

        // instialize points
        myX[0] = compX;
        myY[0] = 0;
        myX[1] = w;       // 1
        myY[1] = 0;
        myX[2] = w;       // 2
        myY[2] = h;
        myX[3] = compX;       // 3
        myY[3] = h;
        // lower compartment
        myX[4] = compX;        // 4
        // The lower tab spans y 27 to 39 and the upper tab spans 9 to 21, leaving a 6-pixel gap
        // between them.
        myY[4] = box2Y + boxH;
        myX[5] = 0;       // 5
        myY[5] = box2Y + boxH;
        myX[6] = 0;       // 6
        myY[6] = box2Y;
        myX[7] = compX;        // 7
        myY[7] = box2Y;
        // upper compartment
        myX[8] = compX;        // 8
        myY[8] = box1Y + boxH;
        myX[9] = 0;       // 9
        myY[9] = box1Y + boxH;
        myX[10] = 0;       // 10
        myY[10] = box1Y;
        myX[11] = compX;        // 11
        myY[11] = box1Y;
        // polygon head for painting
        myX[12] = myX[0]; // 12
        myY[12] = myY[0];
        for (int i = 0; i < 13; i++) {
            myX[i] += x;
            myY[i] += y;
        }
    }

    public void transformToInnerRectangle(Rectangle r) {
        // The shift is boxW (42), which is the right edge of the tab lines drawn inside the box,
        // not the box's left edge at compX.
        r.x     += boxW;
        r.width -= boxW;
    }

    public void transformToOuterRectangle(Rectangle r) {
        r.x     -= boxW;
        r.width += boxW;
    }
}
