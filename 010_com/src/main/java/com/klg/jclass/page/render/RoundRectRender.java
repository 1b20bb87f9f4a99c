package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCUnit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

/**
 * An atomic to render a round rectangle.
 */
public class RoundRectRender extends Render implements Cloneable {

    /** The corner radius. */
    protected JCUnit.Measure radius;

    /** The lower left corner of the rectangle. */
    protected JCUnit.Point lowerLeft;

    /** The upper right corner of the rectangle. */
    protected JCUnit.Point upperRight;

    /** The draw style. */
    protected JCDrawStyle style;

    /** The filled attribute */
    protected boolean fill;

    /**
     * Constructor.
     */
    public RoundRectRender() {
	// The no-argument form leaves both corners null until setLocation is called.
	bounds = new JCUnit.Dimension(JCUnit.POINTS);
	origin = new JCUnit.Point(JCUnit.POINTS);
	radius = new JCUnit.Measure(JCUnit.POINTS);
	style = null;
    }

    /**
     * Constructor.
     *
     * @param origin the position at which to render the render.
     * @param size the size of the render.
     * @param style the drawing style of border
     */
    public RoundRectRender(JCUnit.Point origin, JCUnit.Dimension size,
			   JCDrawStyle style) {
	this.style = style;
	this.origin = (JCUnit.Point)origin.clone();
	bounds = (JCUnit.Dimension)size.clone();
	radius = new JCUnit.Measure();
	lowerLeft = (JCUnit.Point)origin.clone();
	upperRight = (JCUnit.Point)origin.clone();
	// The size is converted into the origin's units before being added, so the corners stay in one
	// unit even when size uses another.
	upperRight.x += JCUnit.getAs(origin.units, size.units, size.width);
	upperRight.y += JCUnit.getAs(origin.units, size.units, size.height);
    }

    /**
     * Constructor.
     *
     * @param origin the position at which to render the render.
     * @param size the size of the render.
     * @param radius the corner radius.
     * @param style the drawing style of border
     */
    public RoundRectRender(JCUnit.Point origin, JCUnit.Dimension size,
			   JCUnit.Measure radius, JCDrawStyle style) {
	this.style = style;
	this.origin = (JCUnit.Point)origin.clone();
	bounds = (JCUnit.Dimension)size.clone();
	// The radius is copied so later changes to the caller's measure do not reach this render.
	this.radius = (JCUnit.Measure)radius.clone();
	lowerLeft = (JCUnit.Point)origin.clone();
	upperRight = (JCUnit.Point)origin.clone();
	upperRight.x += JCUnit.getAs(origin.units, size.units, size.width);
	upperRight.y += JCUnit.getAs(origin.units, size.units, size.height);
    }

    /**
     * Construct a rectangle that goes from one corner to the opposite.
     * The order of calling the points does not matter.
     * @param corner1 one corner
     * @param corner2 the opposite corner (diagonal)
     * @param style the drawing style
     */
    public RoundRectRender(JCUnit.Point corner1, JCUnit.Point corner2, JCDrawStyle style) {
	double x1, x2, y1, y2;
	this.style = style;
	// corner2 is converted to corner1's units in place, so the caller's point is changed by this
	// constructor.
	if (corner1.units != corner2.units) {
	    corner2.x = JCUnit.getAs(corner1.units, corner2.units, corner2.x);
	    corner2.y = JCUnit.getAs(corner1.units, corner2.units, corner2.y);
	    corner2.units = corner1.units;
	}
	// Sorting gives lowerLeft the smaller x and y; corners (4,9) and (1,2) give origin (1,2) and
	// size 3 by 7.
	if (corner1.x > corner2.x) {
	    x1 = corner2.x;
	    x2 = corner1.x;
	} else {
	    x1 = corner1.x;
	    x2 = corner2.x;
	}
	if (corner1.y > corner2.y) {
	    y1 = corner2.y;
	    y2 = corner1.y;
	} else {
	    y1 = corner1.y;
	    y2 = corner2.y;
	}
	lowerLeft = new JCUnit.Point(corner1.units, x1, y1);
	upperRight = new JCUnit.Point(corner1.units, x2, y2);
	origin = new JCUnit.Point(corner1.units, x1, y1);
	bounds = new JCUnit.Dimension(corner1.units, x2 - x1, y2 - y1);
	radius = new JCUnit.Measure();
    }

    /**
     * Construct a rectangle that goes from one corner to the opposite.
     * The order of calling the points does not matter.
     * @param corner1 one corner
     * @param corner2 the opposite corner (diagonal)
     * @param cornerRadius the corner radius measure
     * @param style the drawing style
     */
    public RoundRectRender(JCUnit.Point corner1, JCUnit.Point corner2,
			   JCUnit.Measure cornerRadius, JCDrawStyle style) {
	double x1, x2, y1, y2;
	this.style = style;
	if (corner1.units != corner2.units) {
	    corner2.x = JCUnit.getAs(corner1.units, corner2.units, corner2.x);
	    corner2.y = JCUnit.getAs(corner1.units, corner2.units, corner2.y);
	    corner2.units = corner1.units;
	}
	if (corner1.x > corner2.x) {
	    x1 = corner2.x;
	    x2 = corner1.x;
	} else {
	    x1 = corner1.x;
	    x2 = corner2.x;
	}
	if (corner1.y > corner2.y) {
	    y1 = corner2.y;
	    y2 = corner1.y;
	} else {
	    y1 = corner1.y;
	    y2 = corner2.y;
	}
	lowerLeft = new JCUnit.Point(corner1.units, x1, y1);
	upperRight = new JCUnit.Point(corner1.units, x2, y2);
	origin = new JCUnit.Point(corner1.units, x1, y1);
	bounds = new JCUnit.Dimension(corner1.units, x2 - x1, y2 - y1);
	// The radius is copied, unlike in setCornerRadius, which keeps the caller's measure as passed.
	radius = (JCUnit.Measure)cornerRadius.clone();
    }

    /**
     * Returns a copy of the render.
     */
    public Object clone() {
	RoundRectRender result = (RoundRectRender)super.clone();
	// Radius and corners are copied so the clone can be resized or moved on its own.
	result.radius = (JCUnit.Measure)radius.clone();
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

	Color color = fill ? style.getFillForegroundColor() : style.getForegroundColor();
        if (fill && color == null)
            color = style.getForegroundColor();
	if (color == null)
	    return;
      g.setColor(color);
      double dwidth = style.getLineWidth().getAs(JCUnit.POINTS);
      type = style.getLineType();
      if (type == 3) {
        float dashlen = (float)style.getDashLength().getAs(JCUnit.POINTS);
        float[] dashes = {dashlen, dashlen};
        st = new BasicStroke((float)dwidth, BasicStroke.CAP_SQUARE,
                    BasicStroke.JOIN_MITER, 10.0f, dashes, 0.0f);
      } else if (type == 4) {
        // Line type 4 draws one stroke as wide as two lines plus their spacing; line type 3 uses
        // equal dash and gap.
        st = new BasicStroke((float)(dwidth * 2.0 + 
                        style.getLineSpacing().getAs(JCUnit.POINTS)),
                         BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
      } else if (type == 2 || type == 2) {
        st = new BasicStroke((float)dwidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
      } else {
              // Unrecognised line types draw nothing.
              return;
      }
      g.setStroke(st);
      
	// The same value is passed as arc width and arc height, so the corners are circular arcs in
	// point units.
	double radius_x = 2.0 * radius.getAs(JCUnit.POINTS);
	double radius_y = radius_x;
	x = JCUnit.getAsPoints(origin.units, origin.x);
	y = JCUnit.getAsPoints(origin.units, origin.y);
	width = JCUnit.getAsPoints(bounds.units, bounds.width);
	height = JCUnit.getAsPoints(bounds.units, bounds.height);
	RoundRectangle2D.Double rrd = new RoundRectangle2D.Double(x, y, width, height,
							radius_x, radius_y);
	if (fill) {
	    g.fill(rrd);
	} else {
	    g.draw(rrd);
	}
    }

    /**
     * Returns the corner radius.
     */
    public JCUnit.Measure getCornerRadius() {
	return radius;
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
	// The vertices run counter-clockwise from lowerLeft, all in lowerLeft's units, unrolled with
	// full precision.
	result[0] = (JCUnit.Point)lowerLeft.clone();
	result[1] = new JCUnit.Point(lowerLeft.units, upperRight.x,
					lowerLeft.y);
	result[2] = (JCUnit.Point)upperRight.clone();
	result[3] = new JCUnit.Point(lowerLeft.units, lowerLeft.x,
					upperRight.y);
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
     * Set the corner radius.
     *
     * @param radius the new radius
     * @exception IllegalArgumentException radius is negative
     */
    public void setCornerRadius(JCUnit.Measure radius) {
	// Zero is allowed and gives square corners; only a negative distance is rejected.
	if (radius.distance < 0.0)
	    throw new IllegalArgumentException("Corner radius must be non-negative");
	this.radius = radius;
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
	lowerLeft = (JCUnit.Point)origin.clone();
	upperRight = (JCUnit.Point)origin.clone();
	// The size is converted into the origin's units before being added, so the corners share one
	// unit.
	upperRight.x += JCUnit.getAs(upperRight.units, bounds.units, bounds.width);
	upperRight.y += JCUnit.getAs(upperRight.units, bounds.units, bounds.height);
    }

    /**
     * Sets the size.
     * Warning: does not change the corner radius.
     *
     * @param size the new size.
     */
    public void setSize(JCUnit.Dimension size) {
	this.bounds = size;
	// The upper corner is recomputed from the current origin; lowerLeft is unchanged.
	upperRight = (JCUnit.Point)origin.clone();
	upperRight.x += JCUnit.getAs(upperRight.units, bounds.units, bounds.width);
	upperRight.y += JCUnit.getAs(upperRight.units, bounds.units, bounds.height);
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
