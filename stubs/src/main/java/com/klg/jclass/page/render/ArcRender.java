/*
 * Stand-in for com.klg.jclass.page.render.ArcRender of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCUnit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Arc2D;

/**
 * An arc of a circle (a whole circle for a 360 degree sweep), outlined or filled.
 */
public class ArcRender extends Render {

    protected JCUnit.Measure radius;
    protected double startAngle;
    protected double sweepAngle;
    protected JCDrawStyle style;
    protected boolean fill;

    /** center is the circle's centre; angles in degrees, counter-clockwise from 3 o'clock. */
    public ArcRender(JCUnit.Point center, JCUnit.Measure radius, double startAngle, double sweepAngle,
                     JCDrawStyle style) {
        this.radius = (JCUnit.Measure) radius.clone();
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.style = style;
        double r = radius.getAs(JCUnit.POINTS);
        origin = new JCUnit.Point(JCUnit.POINTS, JCUnit.getAsPoints(center.units, center.x) - r,
                                  JCUnit.getAsPoints(center.units, center.y) - r);
        bounds = new JCUnit.Dimension(JCUnit.POINTS, 2 * r, 2 * r);
    }

    public boolean isFilled() {
        return fill;
    }

    public void setFilled(boolean fill) {
        this.fill = fill;
    }

    public JCDrawStyle getStyle() {
        return style;
    }

    public void draw(Graphics2D g) {
        if (style == null) {
            return;
        }
        double x = JCUnit.getAsPoints(origin.units, origin.x);
        double y = JCUnit.getAsPoints(origin.units, origin.y);
        double d = 2 * radius.getAs(JCUnit.POINTS);
        if (fill) {
            Color c = style.getFillForegroundColor() != null ? style.getFillForegroundColor() : style.getForegroundColor();
            if (c != null) {
                g.setColor(c);
                g.fill(new Arc2D.Double(x, y, d, d, startAngle, sweepAngle, Arc2D.PIE));
            }
            return;
        }
        Stroke stroke = style.getStroke();
        if (stroke == null || style.getForegroundColor() == null) {
            return;
        }
        Stroke old = g.getStroke();
        g.setColor(style.getForegroundColor());
        g.setStroke(stroke);
        g.draw(new Arc2D.Double(x, y, d, d, startAngle, sweepAngle, Arc2D.OPEN));
        g.setStroke(old);
    }
}
