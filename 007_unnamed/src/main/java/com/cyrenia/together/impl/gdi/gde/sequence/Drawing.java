package com.cyrenia.together.impl.gdi.gde.sequence;

import com.cyrenia.together.impl.gdi.agk.SimpleGraphic;
import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * <p>Drawing instance for sequence diagram.</p>
 *
 */
public class Drawing {
	public Graphics myGraphics;
	public Transformer myTransformer;
	public SimpleGraphic myGraphItem;

	/**
	 * These scratch arrays are shared by all drawing calls; the synchronized methods keep their
	 * contents from being interleaved.
	 */
	public int xPoints[] = new int[2];
	public int yPoints[] = new int[2];

	public Rectangle myClippingRectangle;

	public boolean myFDebugDrawing;

	/**
	 * Constructor.
	 */
	public Drawing(SimpleGraphic item, Graphics gr, Transformer t) {
		myGraphItem = item;
		myGraphics = gr;
		myTransformer = t;
	}

	public void applyTransformer(int[] xPoints, int[] yPoints, int numpoints){
		if (myTransformer != null)
			myTransformer.apply(xPoints, yPoints, numpoints);
	}

  	public synchronized void drawDashedLine(int x1, int y1, int x2, int y2) {
		xPoints[0] = x1;
		xPoints[1] = x2;
		yPoints[0] = y1;
		yPoints[1] = y2;
		applyTransformer(xPoints, yPoints, 2);

		drawDashedLineImpl(xPoints[0], yPoints[0], xPoints[1], yPoints[1]);
	}

	/**
	 * Draws line between corresponding Points.
	 * @param p1 first Point.
	 * @param p2 second Point.
	 */
	public void drawDashedLine(Point p1, Point p2) {
		drawDashedLine(p1.x, p1.y, p2.x, p2.y);
	}

  	public void drawDashedLineImpl(int x1, int y1, int x2, int y2) {
		// The endpoints are ordered top to bottom so that clipping only has to trim the upper end.
		if (y1 > y2){
			int tmp = x1;
			x1 = x2;
			x2 = tmp;
			tmp = y1;
			y1 = y2;
			y2 = tmp;
		}

		if (myClippingRectangle != null){
			// The part above the clip top is cut off: the segment is shortened to the visible dy,
			// and x is interpolated proportionally using integer division.
			if (myClippingRectangle.y >= y2) return;
			if (myClippingRectangle.y > y1){
				int dx = x2 - x1;
				int dy = y2 - y1;
				if (dy != 0) {
					int newDy = y2 - myClippingRectangle.y;
					x1 = x2 - Math.round(dx*newDy/dy);
					y1 = y2 - newDy;
				}
			}
		}

		int dx = x2 - x1;
		int dy = y2 - y1;

		double dsl = 10;
		double isl = 5;
		double d = Math.sqrt(dx*dx + dy*dy);
		double t = 0;

		// This draws 10 px dashes separated by 5 px gaps; the last dash is cut short at d. A
		// zero-length line produces 0/0, so its coordinates are NaN.
		while ( t <= d){
			double t1 = t;
			if (t1 < 0) t1 = 0;
			double t2 = t + dsl;
			if (t2 > d){
				t2 = d;
			}

			int x_1 = x1 + (int)Math.round(t1*dx/d);
			int y_1 = y1 + (int)Math.round(t1*dy/d);
			int x_2 = x1 + (int)Math.round(t2*dx/d);
			int y_2 = y1 + (int)Math.round(t2*dy/d);
			myGraphics.drawLine(x_1, y_1, x_2, y_2);
			t += dsl + isl;
		}
  	}



  /**
   * Fills the oval with corresponding color.
   * @param x1,y1 are x and y coordinates of first corner of rectangle.
   * @param w,h specify the dimensions of rectangle.
   * @param c specifies the color of drawing oval.
   * @see applyTransformer()
   */
	public synchronized void drawFilledOval(int x1, int y1, int w, int h, Color c) {
		Color old = myGraphics.getColor();
    	if (c != null){
			myGraphics.setColor(c);
  		}

		xPoints[0] = x1;
		xPoints[1] = x1 + w;
		yPoints[0] = y1;
		yPoints[1] = y1 + h;

		applyTransformer(xPoints, yPoints, 2);

		myGraphics.fillOval(
			xPoints[0], yPoints[0],
			xPoints[1] - xPoints[0], yPoints[1] - yPoints[0]);

		myGraphics.setColor(old);
  	}

  	public synchronized void drawFilledRect(int x1, int y1, int w, int h, Color c) {
		// The outline is drawn in the current colour first, then the interior is filled in c, one
		// pixel inside it.
		drawRectImpl(x1, y1, w, h, false);
			Color old = myGraphics.getColor();
			if (c != null){
				myGraphics.setColor(c);
			}
			drawRectImpl(x1, y1, w, h, true);
			myGraphics.setColor(old);
  	}

    /**
     * Draws the rectangle with corresponding color.
     * @param r specifies the rectangle to be drawn.
     * @param c is the color of drawing rectangle.
     * @see drawFilledRect(int x1, int y1, int w, int h, Color c)
     */
    public void drawFilledRect(Rectangle r, Color c) {
		drawFilledRect(r.x, r.y, r.width, r.height, c);
    }

	public synchronized void drawLine(int x1, int y1, int x2, int y2) {
		xPoints[0] = x1;
		xPoints[1] = x2;
		yPoints[0] = y1;
		yPoints[1] = y2;
		applyTransformer(xPoints, yPoints, 2);

		myGraphics.drawLine(xPoints[0], yPoints[0], xPoints[1], yPoints[1]);
	}

	/**
	 * Draws line between corresponding Points.
	 * @param p1 first Point.
	 * @param p2 second Point.
	 */
	public void drawLine(Point p1, Point p2) {
		drawLine(p1.x, p1.y, p2.x, p2.y);
	}

  	public synchronized void drawRect(int x1, int y1, int w, int h) {
  		drawRectImpl(x1, y1, w, h, false);
	}

    /**
     * Draws the rectangle with corresponding color.
     * @param r specifies the rectangle to be drawn.
     * @see drawRect(int x1, int y1, int w, int h)
     */
    public void drawRect(Rectangle r) {
		drawRect(r.x, r.y, r.width, r.height);
    }

  	public void drawRectImpl(int x1, int y1, int w, int h, boolean fill) {
		xPoints[0] = x1;
		xPoints[1] = x1 + w;
		yPoints[0] = y1;
		yPoints[1] = y1 + h;

		applyTransformer(xPoints, yPoints, 2);

		if (myClippingRectangle != null){
			// Only the top edge is clipped, in device coordinates, since the clip rectangle was
			// already transformed.
			yPoints[0] = (yPoints[0] < myClippingRectangle.y) ? myClippingRectangle.y : yPoints[0];
		}

		if (yPoints[0] > yPoints[1]) return;

		x1 = xPoints[0];
		y1 = yPoints[0];
		w  = xPoints[1] - xPoints[0];
		h  = yPoints[1] - yPoints[0];

		// Degenerate widths or heights are drawn as a single line, so zero-sized areas stay
		// visible.
		if (w <= 0){
			myGraphics.drawLine(x1, y1, x1, y1 + h);
		}
		else if (h <= 0){
			myGraphics.drawLine(x1, y1, x1 + w, y1);
		}
  	else if (fill){
      // The fill is inset by one pixel so the outline remains visible.
      myGraphics.fillRect(x1 + 1, y1 + 1, w - 1, h - 1);
    }
		else {
			myGraphics.drawRect(x1, y1, w, h);
    }
    }

	/**
	 * Prints string.
	 * @param str string to print.
	 * @param x,y position of the string's baseline.
	 */
	public synchronized void drawString(String str, int x, int y) {
 		xPoints[0] = x;
		yPoints[0] = y;
		applyTransformer(xPoints, yPoints, 1);

 		myGraphics.drawString(str, xPoints[0], yPoints[0]);
  	}

    public synchronized void fillRect(int x1, int y1, int w, int h) {
		drawRectImpl(x1, y1, w, h, true);
    }

    public void fillRect(Rectangle r) {
		fillRect(r.x, r.y, r.width, r.height);
    }

	public Color getColor(){
		return myGraphics.getColor();
	}

  	public SimpleGraphic getGraphItem() {
  		return myGraphItem;
  	}

  	public Graphics getGraphics() {
  		return myGraphics;
  	}

  	public Transformer getTransformer() {
  		return myTransformer;
  	}

  	public boolean isDebugDrawing() {
		return myFDebugDrawing;
  	}

    /**
     * Set clipping rectangle.
     * Ignored while debug drawing.
     */
	public void setClippingRectangle(Rectangle r){
    	if (!isDebugDrawing()) {
        // The clip is copied before transforming, so the caller's rectangle is left unchanged; it
        // is stored in device coordinates.
        myClippingRectangle = new Rectangle(r);
        if (myTransformer != null){
    		myTransformer.apply(myClippingRectangle);
  	    }
    	}
    }

  	public void setColor(Color col) {
  		myGraphics.setColor(col);
  	}

    /**
     * Sets f to true for debug drawing.
     */
  	public void setDebugDrawing(boolean f) {
  		myFDebugDrawing = f;
  	}

}
