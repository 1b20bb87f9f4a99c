/*
 * Stand-in for com.klg.jclass.page.render.LineRender of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCUnit;

import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * A line, or a chain of connected lines, drawn in a draw style.
 */
public class LineRender extends Render {

    protected JCUnit.Point[] points;
    protected JCDrawStyle style;
    protected boolean fill;

    public LineRender(JCUnit.Point start, JCUnit.Point end, JCDrawStyle style) {
        this(new JCUnit.Point[] {start, end}, style);
    }

    public LineRender(JCUnit.Point[] chain, JCDrawStyle style) {
        this.style = style;
        points = new JCUnit.Point[chain.length];
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int i = 0; i < chain.length; i++) {
            points[i] = (JCUnit.Point) chain[i].clone();
            double x = JCUnit.getAsPoints(points[i].units, points[i].x);
            double y = JCUnit.getAsPoints(points[i].units, points[i].y);
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        if (chain.length > 0) {
            origin = new JCUnit.Point(JCUnit.POINTS, minX, minY);
            bounds = new JCUnit.Dimension(JCUnit.POINTS, maxX - minX, maxY - minY);
        }
    }

    public JCUnit.Point[] getPoints() {
        return points;
    }

    public JCDrawStyle getStyle() {
        return style;
    }

    /** Moves every point of the line along with its location. */
    public void setLocation(JCUnit.Point location) {
        double dx = JCUnit.getAsPoints(location.units, location.x) - JCUnit.getAsPoints(origin.units, origin.x);
        double dy = JCUnit.getAsPoints(location.units, location.y) - JCUnit.getAsPoints(origin.units, origin.y);
        for (int i = 0; i < points.length; i++) {
            points[i] = new JCUnit.Point(JCUnit.POINTS,
                                         JCUnit.getAsPoints(points[i].units, points[i].x) + dx,
                                         JCUnit.getAsPoints(points[i].units, points[i].y) + dy);
        }
        super.setLocation(location);
    }

    public boolean isFilled() {
        return fill;
    }

    /** A filled line is drawn as the polygon its points enclose, in the fill colour. */
    public void setFilled(boolean fill) {
        this.fill = fill;
    }

    public void draw(Graphics2D g) {
        if (fill) {
            java.awt.Color c = style == null ? null
                : style.getFillForegroundColor() != null ? style.getFillForegroundColor() : style.getForegroundColor();
            if (c != null && points.length > 2) {
                GeneralPath area = new GeneralPath();
                for (int i = 0; i < points.length; i++) {
                    float x = (float) JCUnit.getAsPoints(points[i].units, points[i].x);
                    float y = (float) JCUnit.getAsPoints(points[i].units, points[i].y);
                    if (i == 0) {
                        area.moveTo(x, y);
                    } else {
                        area.lineTo(x, y);
                    }
                }
                area.closePath();
                g.setColor(c);
                g.fill(area);
            }
            return;
        }
        Stroke stroke = style == null ? null : style.getStroke();
        if (stroke == null || style.getForegroundColor() == null || points.length < 2) {
            return;
        }
        GeneralPath path = new GeneralPath();
        for (int i = 0; i < points.length; i++) {
            float x = (float) JCUnit.getAsPoints(points[i].units, points[i].x);
            float y = (float) JCUnit.getAsPoints(points[i].units, points[i].y);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        Stroke old = g.getStroke();
        g.setColor(style.getForegroundColor());
        g.setStroke(stroke);
        g.draw(path);
        g.setStroke(old);
    }

    public Object clone() {
        LineRender copy = (LineRender) super.clone();
        copy.points = new JCUnit.Point[points.length];
        for (int i = 0; i < points.length; i++) {
            copy.points[i] = (JCUnit.Point) points[i].clone();
        }
        return copy;
    }
}
