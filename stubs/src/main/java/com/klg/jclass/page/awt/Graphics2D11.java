/*
 * Stand-in for com.klg.jclass.page.awt.Graphics2D11 of the JClass PageLayout library (third-party
 * code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.Graphics2DBase;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

/**
 * A Graphics2D that draws on a JDK 1.1 Graphics (such as a PrintJob's): shapes are transformed,
 * clipped and filled as polygons, text in a translated or uniformly scaled space is drawn as text
 * (otherwise as filled outlines), images are transformed before drawing.
 */
public class Graphics2D11 extends Graphics2DBase {

    protected Graphics g;

    public Graphics2D11(Graphics g) {
        this.g = g;
        if (g.getFont() != null) {
            currentFont = g.getFont();
        }
    }

    /** Sends the colour and clip to the target graphics. */
    public void updateContext() {
        g.setColor(color);
        g.setClip(clip == null ? null : clip.getBounds());
        colorChanged = false;
        clipChanged = false;
    }

    public java.awt.Graphics create() {
        Graphics2D11 copy = (Graphics2D11) super.create();
        copy.g = g.create();
        return copy;
    }

    public void dispose() {
        g.dispose();
    }

    /** Fills a device-space area (even-odd, subpaths joined through their first point). */
    protected void fillDevice(Shape device) {
        Area a = new Area(device);
        if (clip != null) {
            a.intersect(new Area(clip));
        }
        Polygon p = new Polygon();
        float[] c = new float[6];
        int anchorX = 0;
        int anchorY = 0;
        boolean first = true;
        for (PathIterator it = a.getPathIterator(null, 0.25); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            int x = Math.round(c[0]);
            int y = Math.round(c[1]);
            if (type == PathIterator.SEG_MOVETO) {
                if (first) {
                    anchorX = x;
                    anchorY = y;
                    first = false;
                } else {
                    p.addPoint(anchorX, anchorY);
                }
                p.addPoint(x, y);
            } else if (type == PathIterator.SEG_LINETO) {
                p.addPoint(x, y);
            }
        }
        if (p.npoints > 2) {
            updateContext();
            g.fillPolygon(p);
        }
    }

    public void fill(Shape s) {
        fillDevice(transform.createTransformedShape(s));
    }

    public void draw(Shape s) {
        if (currentStroke instanceof BasicStroke && ((BasicStroke) currentStroke).getLineWidth() <= 1
            && ((BasicStroke) currentStroke).getDashArray() == null) {
            updateContext();
            float[] c = new float[6];
            Polygon line = new Polygon();
            for (PathIterator it = transform.createTransformedShape(s).getPathIterator(null, 0.25);
                 !it.isDone(); it.next()) {
                int type = it.currentSegment(c);
                if (type == PathIterator.SEG_MOVETO && line.npoints > 0) {
                    g.drawPolyline(line.xpoints, line.ypoints, line.npoints);
                    line = new Polygon();
                }
                if (type == PathIterator.SEG_CLOSE) {
                    if (line.npoints > 0) {
                        line.addPoint(line.xpoints[0], line.ypoints[0]);
                    }
                } else {
                    line.addPoint(Math.round(c[0]), Math.round(c[1]));
                }
            }
            if (line.npoints > 0) {
                g.drawPolyline(line.xpoints, line.ypoints, line.npoints);
            }
            return;
        }
        fill(currentStroke.createStrokedShape(s));
    }

    public void drawString(String s, float x, float y) {
        if (s == null || s.length() == 0) {
            return;
        }
        int t = transform.getType() & ~(AffineTransform.TYPE_TRANSLATION | AffineTransform.TYPE_UNIFORM_SCALE);
        if (t != AffineTransform.TYPE_IDENTITY || transform.getScaleX() <= 0) {
            fill(currentFont.createGlyphVector(getFontRenderContext(), s).getOutline(x, y));
            return;
        }
        double[] p = {x, y};
        transform.transform(p, 0, p, 0, 1);
        updateContext();
        g.setFont(currentFont.deriveFont((float) (currentFont.getSize2D() * transform.getScaleX())));
        g.drawString(s, (int) Math.round(p[0]), (int) Math.round(p[1]));
    }

    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        BufferedImage bi = toBufferedImage(img);
        if (bi == null) {
            return false;
        }
        AffineTransform m = new AffineTransform(transform);
        if (xform != null) {
            m.concatenate(xform);
        }
        Rectangle2D r = m.createTransformedShape(new Rectangle(0, 0, bi.getWidth(), bi.getHeight()))
                         .getBounds2D();
        int w = (int) Math.ceil(r.getWidth());
        int h = (int) Math.ceil(r.getHeight());
        if (w <= 0 || h <= 0) {
            return true;
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D og = out.createGraphics();
        AffineTransform shift = AffineTransform.getTranslateInstance(-r.getX(), -r.getY());
        shift.concatenate(m);
        og.drawImage(bi, shift, null);
        og.dispose();
        updateContext();
        return g.drawImage(out, (int) Math.floor(r.getX()), (int) Math.floor(r.getY()), obs);
    }
}
