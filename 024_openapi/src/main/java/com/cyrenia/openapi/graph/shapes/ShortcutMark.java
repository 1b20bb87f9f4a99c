/*
 * Paints a filled and outlined ten-point polygon inside the proportional rectangle derived from
 * the given bounds, while fillArea paints nothing.
 */
package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.Context;

import java.awt.Graphics;
import java.awt.Rectangle;

public class ShortcutMark extends ProportionalGraphicObject {
    /**
     * Static, so every instance shares these arrays, and each drawArea call rewrites them before
     * painting.
     */
    private static int[] xPoints = new int[10];
    private static int[] yPoints = new int[10];

    public ShortcutMark() {
        super(1.0f);
    }

    public void drawArea(Graphics graphics, Context context, Rectangle rectangle) {
        rectangle = getProportionalRect(rectangle);
        setupArrowPoints(rectangle);

        // Filling and then outlining the same polygon paints its edge pixels as well as its
        // interior.
        graphics.fillPolygon(xPoints, yPoints, 10);
        graphics.drawPolygon(xPoints, yPoints, 10);
    }

    public void fillArea(Graphics graphics, Context context, Rectangle rectangle) {

    }

    private void setupArrowPoints(Rectangle rectangle) {
        // Points are placed on a 20 by 20 grid over the rectangle: a 40 by 60 rectangle at the
        // origin gives steps of 2 and 3, so point 0 lands at (18,12) after rounding to whole
        // pixels.
        float x = rectangle.width / 20.0f;
        float y = rectangle.height / 20.0f;

        xPoints[0] = rectangle.x + Math.round(x * 9);
        yPoints[0] = rectangle.y + Math.round(y * 4);

        xPoints[1] = rectangle.x + Math.round(x * 15);
        yPoints[1] = rectangle.y + Math.round(y * 4);

        xPoints[2] = rectangle.x + Math.round(x * 15);
        yPoints[2] = rectangle.y + Math.round(y * 10);

        xPoints[3] = rectangle.x + Math.round(x * 13);
        yPoints[3] = rectangle.y + Math.round(y * 8);

        xPoints[4] = rectangle.x + Math.round(x * 8);
        yPoints[4] = rectangle.y + Math.round(y * 13);

        xPoints[5] = rectangle.x + Math.round(x * 9);
        yPoints[5] = rectangle.y + Math.round(y * 16);

        xPoints[6] = rectangle.x + Math.round(x * 7);
        yPoints[6] = rectangle.y + Math.round(y * 14);

        xPoints[7] = rectangle.x + Math.round(x * 7);
        yPoints[7] = rectangle.y + Math.round(y * 10);

        xPoints[8] = rectangle.x + Math.round(x * 11);
        yPoints[8] = rectangle.y + Math.round(y * 6);

        // Point 9 repeats point 0, closing the outline.
        xPoints[9] = rectangle.x + Math.round(x * 9);
        yPoints[9] = rectangle.y + Math.round(y * 4);
    }
}
