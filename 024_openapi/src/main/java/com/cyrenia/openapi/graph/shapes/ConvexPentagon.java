/*
 * Draws a right-pointing pentagon: a rectangle on the left and a triangular tip on the right. The
 * tip's width is a third of the height, and the draw, fill and transform methods derive it the
 * same way.
 */
package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.Context;
import com.cyrenia.openapi.graph.GraphicObjectAdapter;

import java.awt.Graphics;
import java.awt.Rectangle;

public class ConvexPentagon
    extends GraphicObjectAdapter {

    // Points on the shape.
    private int[] myX = new int[6];
    private int[] myY = new int[6];

    public void drawArea(Graphics g, Context di, Rectangle r) {
        initPoints(r);
        g.drawPolygon(myX, myY, 6);
    }

    public void fillArea(Graphics g, Context di, Rectangle r) {
        initPoints(r);
        g.fillPolygon(myX, myY, 6);
    }

    private int getDeltaX(Rectangle r) {
        // For example, a height of 30 gives a tip 10 pixels wide.
        return r.height / 3;
    }

    private void initPoints(Rectangle r) {
        int deltaX = getDeltaX(r);

        // instialize points
        myX[0] = r.x;                         // 1
        myY[0] = r.y;
        // The top and bottom edges stop deltaX short of the right edge. The tip point sits on the
        // right edge at mid-height.
        myX[1] = r.x + r.width - deltaX;      // 2
        myY[1] = r.y;
        myX[2] = r.x + r.width;               // 3
        myY[2] = r.y + r.height / 2;
        myX[3] = r.x + r.width - deltaX;      // 4
        myY[3] = r.y + r.height;
        myX[4] = r.x;                         // 5
        myY[4] = r.y + r.height;
        myX[5] = r.x;                         // 6
        // The last point repeats the first to close the outline.
        myY[5] = r.y;
    }

    public void transformToInnerRectangle(Rectangle r) {
        // This removes the tip's width. The height is untouched, so transformToOuterRectangle adds
        // back exactly the same amount.
        r.width -= getDeltaX(r);
    }

    public void transformToOuterRectangle(Rectangle r) {
        r.width += getDeltaX(r);
    }
}
