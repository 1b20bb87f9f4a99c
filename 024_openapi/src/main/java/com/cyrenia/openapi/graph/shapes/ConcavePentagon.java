/*
 * Draws a rectangle whose right side is cut by a V-shaped notch that points inward. The notch
 * depth is a third of the height, and the draw, fill and transform methods derive it the same way.
 */
package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.Context;
import com.cyrenia.openapi.graph.GraphicObjectAdapter;

import java.awt.Graphics;
import java.awt.Rectangle;

public class ConcavePentagon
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
        // For example, a height of 30 gives a notch depth of 10.
        return r.height / 3;
    }

    private void initPoints(Rectangle r) {
        int deltaX = getDeltaX(r);

        // instialize points
        myX[0] = r.x;           // 1
        myY[0] = r.y;
        myX[1] = r.x + r.width;       // 2
        myY[1] = r.y;
        // The notch tip sits at mid-height, deltaX in from the right edge.
        myX[2] = r.x + r.width - deltaX;    // 3
        myY[2] = r.y + r.height / 2;
        myX[3] = r.x + r.width;       // 4
        myY[3] = r.y + r.height;
        myX[4] = r.x;           // 5
        myY[4] = r.y + r.height;
        // Point 6 repeats point 1 to close the outline.
        myX[5] = r.x;           // 6
        myY[5] = r.y;
    }

    public void transformToInnerRectangle(Rectangle r) {
        // The width shrinks only on the right. The height is unchanged, so
        // transformToOuterRectangle recomputes the same deltaX and restores the width.
        r.width -= getDeltaX(r);
    }

    public void transformToOuterRectangle(Rectangle r) {
        r.width += getDeltaX(r);
    }
}
