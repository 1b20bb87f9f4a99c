// Stand-in: replaces JClass Chart's fill style (com.klg.jclass.chart.JCFillStyle), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * How a bar, slice or area is filled: color, background, pattern or image.
 */
public class JCFillStyle extends JCStyle
{
    public static final int NONE = 0;
    public static final int SOLID = 1;
    public static final int PER_25 = 2;
    public static final int PER_50 = 3;
    public static final int PER_75 = 4;
    public static final int HORIZ_STRIPE = 5;
    public static final int VERT_STRIPE = 6;
    public static final int DIAG_HATCHED = 7;
    public static final int CROSS_HATCHED = 8;

    private Color color;
    private Color background = null;
    private int pattern = SOLID;
    private Image image = null;

    public JCFillStyle()
    {
        this(Color.gray, SOLID);
    }

    public JCFillStyle(Color color, int pattern)
    {
        this.color = color;
        this.pattern = pattern;
    }

    public Color getColor() { return color; }
    public void setColor(Color c) { color = c; setChanged(true, 17); }
    public Color getBackground() { return background; }
    public void setBackground(Color c) { background = c; setChanged(true, 17); }
    public int getPattern() { return pattern; }
    public void setPattern(int p) { pattern = p; setChanged(true, 17); }
    public Image getImage() { return image; }
    public void setImage(Image i) { image = i; setChanged(true, 17); }

    private int orientation = 0;
    private java.awt.Rectangle orientationBounds = null;

    /** Fills that follow are for a shape with these bounds, its value end at the given side (1-4). */
    public void updateFillOrientation(java.awt.Rectangle bounds, int orientation)
    {
        this.orientationBounds = bounds;
        this.orientation = orientation;
    }

    public void resetFillOrientation()
    {
        orientationBounds = null;
        orientation = 0;
    }

    public int getFillOrientation() { return orientation; }

    public void fillPolygonHighlight(Graphics g, java.awt.Polygon p) { fillPolygon(g, p, color == null ? null : color.brighter(), null); }
    public void fillPolygonShadow(Graphics g, java.awt.Polygon p) { fillPolygon(g, p, color == null ? null : color.darker(), null); }
    public void fillOutlinePolygonHighlight(Graphics g, java.awt.Polygon p, Color outline) { fillPolygon(g, p, color == null ? null : color.brighter(), outline); }
    public void fillOutlinePolygonShadow(Graphics g, java.awt.Polygon p, Color outline) { fillPolygon(g, p, color == null ? null : color.darker(), outline); }

    private void fillPolygon(Graphics g, java.awt.Polygon p, Color c, Color outline)
    {
        if (pattern != NONE && c != null) {
            g.setColor(c);
            g.fillPolygon(p);
        }
        if (outline != null) {
            g.setColor(outline);
            g.drawPolygon(p);
        }
    }

    /** Fills the rectangle and draws its outline. */
    public void fillOutlineRect(Graphics g, int x, int y, int w, int h, Color outline)
    {
        fillRect(g, x, y, w, h);
        if (outline != null) {
            g.setColor(outline);
            g.drawRect(x, y, w, h);
        }
    }

    /** Draws the image stretched over the rectangle, upside down for a value below zero. */
    public void fillImageRect(Graphics g, int x, int y, int w, int h, boolean positive, boolean inverted)
    {
        if (image == null)
            return;
        if (positive)
            g.drawImage(image, x, y, w, h, null);
        else if (inverted)
            g.drawImage(image, x + w, y, x, y + h, 0, 0, image.getWidth(null), image.getHeight(null), null);
        else
            g.drawImage(image, x, y + h, x + w, y, 0, 0, image.getWidth(null), image.getHeight(null), null);
    }

    /** Fills the rectangle with the image, or the color (none for pattern NONE). */
    public void fillRect(Graphics g, int x, int y, int w, int h)
    {
        if (image != null) {
            g.drawImage(image, x, y, w, h, null);
            return;
        }
        if (pattern == NONE)
            return;
        if (background != null && pattern != SOLID) {
            g.setColor(background);
            g.fillRect(x, y, w, h);
        }
        g.setColor(color);
        if (pattern == SOLID || pattern < PER_25 || pattern > CROSS_HATCHED) {
            g.fillRect(x, y, w, h);
            return;
        }
        int step = pattern == PER_75 ? 2 : pattern == PER_50 ? 3 : 4;
        for (int i = 0; i < w; i += step)
            if (pattern != HORIZ_STRIPE)
                g.drawLine(x + i, y, x + i, y + h - 1);
        for (int j = 0; j < h; j += step)
            if (pattern != VERT_STRIPE)
                g.drawLine(x, y + j, x + w - 1, y + j);
    }
}
