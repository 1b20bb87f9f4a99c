/*
 * Draws or fills a diamond whose vertices sit at the midpoints of a rectangle's sides, and
 * converts rectangles to and from a centred inner box half as wide and high.
 */
package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.Context;
import com.cyrenia.openapi.graph.GraphicObjectAdapter;

import java.awt.Graphics;
import java.awt.Rectangle;

public class Rhomb extends GraphicObjectAdapter {
    /**
     * Both arrays are rewritten by every draw or fill call before use; the fifth point repeats the
     * first so the outline closes.
     */
    private int[] myX = new int[5];
    private int[] myY = new int[5];

    public Rhomb() {
    }

    public void drawArea(Graphics graphics, Context context, Rectangle rect) {
        initPoints(rect);
        graphics.drawPolygon(myX, myY, 5);
    }

    public void fillArea(Graphics graphics, Context context, Rectangle rect) {
        initPoints(rect);
        graphics.fillPolygon(myX, myY, 5);
    }

    private void initPoints(Rectangle rectangle) {
        // For a rectangle at (0,0) sized 100 by 60 the points run (50,0), (100,30), (50,60),
        // (0,30), (50,0).
        myX[0] = rectangle.x + (rectangle.width / 2);
        myY[0] = rectangle.y;
        myX[1] = rectangle.x + rectangle.width;
        myY[1] = rectangle.y + (rectangle.height / 2);
        myX[2] = rectangle.x + (rectangle.width / 2);
        myY[2] = rectangle.y + rectangle.height;
        myX[3] = rectangle.x;
        myY[3] = rectangle.y + (rectangle.height / 2);
        myX[4] = rectangle.x + (rectangle.width / 2);
        myY[4] = rectangle.y;
    }

    public void transformToInnerRectangle(Rectangle rectangle) {
        // Example: (0,0,100,60) becomes (25,15,50,30), and transformToOuterRectangle turns that
        // back into (0,0,100,60); odd sizes lose their remainder.
        rectangle.x += rectangle.width / 4;
        rectangle.y += rectangle.height / 4;
        rectangle.width /= 2;
        rectangle.height /= 2;
    }

    public void transformToOuterRectangle(Rectangle rectangle) {
        rectangle.x -= rectangle.width / 2;
        rectangle.y -= rectangle.height / 2;
        rectangle.width *= 2;
        rectangle.height *= 2;
    }
}
