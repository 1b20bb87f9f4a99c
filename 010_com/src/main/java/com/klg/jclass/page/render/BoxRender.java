package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCUnit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * An atomic to render a box.
 *
 */
public class BoxRender extends Render implements Cloneable {

    /** The lower left corner of the box. */
    protected JCUnit.Point lowerLeft;

    /** The upper right corner of the box. */
    protected JCUnit.Point upperRight;

    /** The draw style. */
    protected JCDrawStyle style;

    /** The filled attribute */
    protected boolean fill;

    /**
     * Constructor.
     */
    public BoxRender() {
	// The no-argument box has no corners yet: lowerLeft and upperRight stay null until setLocation
	// is called, so getPoints needs that first.
	bounds = new JCUnit.Dimension(JCUnit.POINTS);
	origin = new JCUnit.Point(JCUnit.POINTS);
	style = null;
    }

    /**
     * Constructor.
     *
     * @param origin the origin.
     * @param size the size
     * @param style the drawing style of border
     */
    public BoxRender(JCUnit.Point origin, JCUnit.Dimension size, JCDrawStyle style) {
	this.style = style;
	this.origin = (JCUnit.Point)origin.clone();
	bounds = (JCUnit.Dimension)size.clone();
	lowerLeft = (JCUnit.Point)origin.clone();
	// The corners are built from integer coordinates, so a fractional origin or size is truncated
	// here while origin and bounds keep the exact values.
	upperRight = new JCUnit.Point(origin.xInt() + size.widthInt(),
					origin.yInt() + size.heightInt());
    }

    /**
     * Construct a box that goes from one corner to the opposite.
     * The order of calling the points does not matter.
     * @param corner1 one corner
     * @param corner2 the opposite corner (diagonal)
     * @param style the drawing style
     */
    public BoxRender(JCUnit.Point corner1, JCUnit.Point corner2, JCDrawStyle style) {
	// The corners are sorted so lowerLeft always holds the smaller x and y; for corners (10,40)
	// and (30,5) the box starts at (10,5) with size 20 by 35.
	double x1, x2, y1, y2;
	this.style = style;
	if (corner1.xInt() > corner2.xInt()) {
	    x1 = corner2.xInt();
	    x2 = corner1.xInt();
	} else {
	    x1 = corner1.xInt();
	    x2 = corner2.xInt();
	}
	if (corner1.yInt() > corner2.yInt()) {
	    y1 = corner2.yInt();
	    y2 = corner1.yInt();
	} else {
	    y1 = corner1.yInt();
	    y2 = corner2.yInt();
	}
	lowerLeft = new JCUnit.Point(x1, y1);
	upperRight = new JCUnit.Point(x2, y2);
	origin = new JCUnit.Point(x1, y1);
	bounds = new JCUnit.Dimension(x2 - x1, y2 - y1);
    }

    /**
     * Returns a copy of the render.
     */
    public Object clone() {
	// The corner points are copied so the clone can move without changing this box; origin, bounds
	// and style are left as the superclass clone leaves them.
	BoxRender result = (BoxRender)super.clone();
	result.lowerLeft = lowerLeft == null ? null : (JCUnit.Point)lowerLeft.clone();
	result.upperRight = upperRight == null ? null : (JCUnit.Point)upperRight.clone();
	return result;
    }

    /**
     * Draw the render.
     *
     * @param g the graphics to draw on.
     */
    public void draw(Graphics2D g) {
	BasicStroke st = null;
	int type;

	double x, y, width, height;

	// A filled box uses the fill colour and falls back to the line colour; with neither colour
	// set, nothing is drawn.
	Color color = fill ? style.getFillForegroundColor() : style.getForegroundColor();
        if (fill && color == null) {
            color = style.getForegroundColor();
        }
	if (color == null)
	    return;
      g.setColor(color);
      double dwidth = style.getLineWidth().getAs(JCUnit.POINTS);
      type = style.getLineType();
      // Line type 3 draws dashes whose gap equals the dash length; type 4 draws one stroke as wide
      // as two lines plus their spacing.
      if (type == 3) {
        float dashlen = (float)style.getDashLength().getAs(JCUnit.POINTS);
        float[] dashes = {dashlen, dashlen};
        st = new BasicStroke((float)dwidth, BasicStroke.CAP_SQUARE,
                    BasicStroke.JOIN_MITER, 10.0f, dashes, 0.0f);
      } else if (type == 4) {
        st = new BasicStroke((float)(dwidth * 2.0 + 
                        style.getLineSpacing().getAs(JCUnit.POINTS)),
                         BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
      } else if (type == 2 || type == 2) {
        st = new BasicStroke((float)dwidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
      } else {
              // Any other line type draws nothing, for fills as well as outlines.
              return;
      }
      g.setStroke(st);
      
	// Geometry is converted to points at draw time, so origin and bounds may be held in any unit.
	x = JCUnit.getAsPoints(origin.units, origin.x);
	y = JCUnit.getAsPoints(origin.units, origin.y);
	width = JCUnit.getAsPoints(bounds.units, bounds.width);
	height = JCUnit.getAsPoints(bounds.units, bounds.height);
    Rectangle2D.Double rd = new Rectangle2D.Double(x, y, width, height);
	if (fill) {
	    g.fill(rd);
	} else {
	    g.draw(rd);
	}
    }

    /**
     * Returns the lower left corner.
     */
    public JCUnit.Point getLowerLeft() {
	return lowerLeft;
    }

    /**
     * Returns the vertices of the render.
     */
    public JCUnit.Point[] getPoints() {
	JCUnit.Point[] result = new JCUnit.Point[4];
	result[0] = new JCUnit.Point(lowerLeft.xInt(), lowerLeft.yInt());
	result[1] = new JCUnit.Point(upperRight.xInt(), lowerLeft.yInt());
	result[2] = new JCUnit.Point(upperRight.xInt(), upperRight.yInt());
	result[3] = new JCUnit.Point(lowerLeft.xInt(), upperRight.yInt());
	return result;
    }

    /**
     * Returns the style.
     */
    public JCDrawStyle getStyle() {
	return style;
    }

    /**
     * Returns the upper right corner.
     */
    public JCUnit.Point getUpperRight() {
	return upperRight;
    }

    /**
     * Returns true.
     */
    public boolean isAtomic() {
	return true;
    }

    /**
     * Returns whether the render is filled.
     */
    public boolean isFilled() {
	return fill;
    }

    /**
     * Set whether the render is filled.
     *
     * @param b the new value
     */
    public void setFilled(boolean b) {
	fill = b;
    }

    /**
     * Sets the location.
     *
     * @param location the new location.
     */
    public void setLocation(JCUnit.Point location) {
	this.origin = location;
	// Both corners are rebuilt from the new origin with the current size, keeping the three in
	// step.
	lowerLeft = new JCUnit.Point(origin.xInt(), origin.yInt());
	upperRight = new JCUnit.Point(origin.xInt() + bounds.widthInt(),
					origin.yInt() + bounds.heightInt());
    }

    /**
     * Sets the size.
     *
     * @param size the new size.
     */
    public void setSize(JCUnit.Dimension size) {
	this.bounds = size;
	// Only the upper right corner depends on the size, so lowerLeft is left as it is.
	upperRight = new JCUnit.Point(origin.xInt() + bounds.widthInt(),
					origin.yInt() + bounds.heightInt());
    }

    /**
     * Sets the style.
     *
     * @param st the new style.
     */
    public void setStyle(JCDrawStyle st) {
	this.style = st;
    }
}
