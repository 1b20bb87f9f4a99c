package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.Context;
import com.cyrenia.openapi.graph.GraphicObjectAdapter;

import java.awt.Graphics;
import java.awt.Rectangle;

// Draws a cube shape.
public class Cube extends GraphicObjectAdapter {
    /** Horizontal depth of the cube's upper side. */
    private final static int myUpperSideSize = 15;
    /** Vertical depth of the cube's right side. */
    private final static int myRightSideSize = 15;

    public Cube() {
    }

    /**
     * Draws the cube outline.
	 * @param g Graphics object.
	 * @param di Context object.
	 * @param r Drawing area rectangle.
	 */
	public void drawArea(Graphics g, Context di, Rectangle r) {
    	int dx = myUpperSideSize;
    	int dy = myRightSideSize;
    	// The top face runs from the front face's top-left corner up to the back edge, offset (dx,
    	// -dy).
    	g.drawLine(r.x, r.y + dy, r.x + dx, r.y);
	    g.drawLine(r.x + dx, r.y, r.x + r.width, r.y);
	    g.drawLine(r.x + r.width, r.y, r.x + r.width - dx, r.y + dy);
	    g.drawLine(r.x + r.width, r.y, r.x + r.width, r.y + r.height - dy);
	    g.drawLine(r.x + r.width, r.y + r.height - dy, r.x + r.width - dx, r.y + r.height);
		// The front face takes the lower left of the box, inset dx from the right and dy from the
		// top.
		g.drawRect(r.x, r.y + dy, r.width - dx, r.height - dy);
	}

    /**
     * Draws the filled cube shape.
	 * @param g Graphics object.
	 * @param di Context object.
	 * @param r Drawing area rectangle.
	 */
	public void fillArea(Graphics g, Context di, Rectangle r) {
	    int dx = myUpperSideSize;
    	int dy = myRightSideSize;
		// The filled silhouette is a hexagon tracing the cube's outer outline, so front, top and
		// side fill in one call.
		int[] xPoints = new int[6];
		int[] yPoints = new int[6];
    	xPoints[0] = r.x;
    	yPoints[0] = r.y + dy;
    	xPoints[1] = r.x + dx;
    	yPoints[1] = r.y;
    	xPoints[2] = r.x + r.width;
    	yPoints[2] = r.y;
    	xPoints[3] = r.x + r.width;
    	yPoints[3] = r.y + r.height - dy;
    	xPoints[4] = r.x + r.width - dx;
    	yPoints[4] = r.y + r.height;
    	xPoints[5] = r.x;
    	yPoints[5] = r.y + r.height;
    	g.fillPolygon(xPoints, yPoints, 6);
	}

    public void transformToInnerRectangle(Rectangle r) {
        int dx = myUpperSideSize;
        int dy = myRightSideSize;
        // The inner rectangle is the front face, matching the drawRect above. The outer transform
        // is its exact inverse.
        r.width -= dx;
    	r.y += dy;
        r.height -= dy;
    }

    public void transformToOuterRectangle(Rectangle r) {
        int dx = myUpperSideSize;
        int dy = myRightSideSize;
        r.width += dx;
        r.y -= dy;
    	r.height += dy;
    }
}
