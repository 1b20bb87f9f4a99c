package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.Context;

import java.awt.Graphics;
import java.awt.Rectangle;

// Draws a row of binary digits.
public class BinaryMark extends ProportionalGraphicObject {

    /**
     * Digit shapes in a virtual 29 x 8 space: a zero is an oval 2 wide, a one is a vertical line,
     * both from y 2 to 5.
     */
    private static int[] xZeroPoints = { 0, 2 };
    private static int[] yZeroPoints = { 2, 5 };
    private static int[] xOnePoints  = { 0, 0 };
    private static int[] yOnePoints  = { 2, 5 };
    private float myXFactor;
    private float myYFactor;
    private int myXOrigin;
    /**
     * Static scratch buffers shared by every instance, so drawing is not reentrant across threads.
     */
    private static int[]  xPoints    = new int[7];
    private static int[]  yPoints    = new int[7];

    public BinaryMark() {
        // 3.625 = 29 / 8, the virtual space's width-to-height ratio.
        super(3.625F);
    }

    /**
     * Draws eight binary digits in a row.
     * The (virtual space) dimensions for which the binmark shape was made
     * is x: 29 and y: 8, so we calculate factors for these
     * and adjust the shape according to the size of the object.
     * @param g Graphics object.
     * @param di Context object.
     * @param r Drawing area rectangle.
     */
    public void drawArea(Graphics g, Context di, Rectangle r) {
    	r = getProportionalRect(r);
        // For a width of 58 the factor is 2, so one virtual unit becomes 2 pixels.
        myXFactor = ((float) r.width) / 29;
        myYFactor = ((float) r.height) / 8;
        // Offset is in virtual units. It advances 4 after a zero and 2 after a one, giving the
        // pattern 0 1 0 1 0 1 0 0.
        myXOrigin = r.x;
        int offset = 2;

		drawZero(g, offset, r.y);
	    offset += 4;
		drawOne(g, offset, r.y);
	    offset += 2;
		drawZero(g, offset, r.y);
	    offset += 4;
		drawOne(g, offset, r.y);
	    offset += 2;
		drawZero(g, offset, r.y);
	    offset += 4;
		drawOne(g, offset, r.y);
		offset += 2;
		drawZero(g, offset, r.y);
	    offset += 4;
		drawZero(g, offset, r.y);
    }

    protected void drawOne(final Graphics g, final int xOffset, final int yOffset) {
        int x;
        int y;
        for (int i = 0; i < 2; i++) {
            x = xOnePoints[i] + xOffset;
            y = yOnePoints[i];
            // The virtual offset and point are scaled together; the pixel origin is added
            // unscaled.
            xPoints[i] = myXOrigin + Math.round(x * myXFactor);
            yPoints[i] = yOffset + Math.round(y * myYFactor);
        }
        g.drawLine(xPoints[0], yPoints[0], xPoints[1], yPoints[1]);
    }

    protected void drawZero(final Graphics g, final int xOffset, final int yOffset) {
        int x;
        int y;
        for (int i = 0; i < 2; i++) {
            x = xZeroPoints[i] + xOffset;
            y = yZeroPoints[i];
            xPoints[i] = myXOrigin + Math.round(x * myXFactor);
            yPoints[i] = yOffset + Math.round(y * myYFactor);
        }
        int width = xPoints[1] - xPoints[0];
        int height = yPoints[1] - yPoints[0];
        g.drawOval(xPoints[0], yPoints[0], width, height);
    }

    public void fillArea(Graphics g, Context di, Rectangle r) {
    }

}
