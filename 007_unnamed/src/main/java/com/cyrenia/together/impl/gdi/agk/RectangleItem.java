package com.cyrenia.together.impl.gdi.agk;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Item drawn in a rectangle kept in model coordinates: filled with the background when isFill(),
 * then outlined with the foreground. An optional 3D shadow of the given thickness lies along the
 * right and bottom sides and is part of the bounds.
 */
public class RectangleItem extends SimpleGraphic {
    public int my3DThickness = 0;
    public Color my3DColor = Color.gray;

    public RectangleItem(Rectangle r) {
        myBounds = new Rectangle(r);
    }

    public RectangleItem(int x, int y, int width, int height) {
        myBounds = new Rectangle(x, y, width, height);
    }

    public void set3DThickness(int thickness) {
        my3DThickness = thickness;
    }

    public int get3DThickness() {
        return my3DThickness;
    }

    public void set3DColor(Color c) {
        my3DColor = c;
    }

    public Color get3DColor() {
        return my3DColor;
    }

    /**
     * The bounds without the 3D shadow.
     */
    public Rectangle getRectangleCopyWithout3D() {
        Rectangle r = new Rectangle(myBounds);
        r.width -= my3DThickness;
        r.height -= my3DThickness;
        if (r.width < 0) r.width = 0;
        if (r.height < 0) r.height = 0;
        return r;
    }

    /**
     * Grows the rectangle by the 3D shadow.
     */
    public void incrementBoundsBy3D(Rectangle r) {
        r.width += my3DThickness;
        r.height += my3DThickness;
    }

    public Rectangle getInternalBounds() {
        return getRectangleCopyWithout3D();
    }

    public Rectangle getInternalBounds(Transformer t) {
        Rectangle r = getInternalBounds();
        if (t != null) t.apply(r);
        return r;
    }

    public boolean isFill() {
        return getFillStyle() != 0;
    }

    public void paint(Graphics g, Transformer t) {
        Rectangle r = getRectangleCopyWithout3D();
        if (t != null) t.apply(r);
        if (my3DThickness > 0) {
            int d = my3DThickness;
            if (t != null) d = Math.round(d * Math.min(t.getXZoom(), t.getYZoom()));
            g.setColor(my3DColor);
            g.fillRect(r.x + d, r.y + r.height, r.width, d);
            g.fillRect(r.x + r.width, r.y + d, d, r.height);
        }
        if (isFill()) {
            g.setColor(getBackground());
            fillRectangle(g, r, t);
        }
        g.setColor(getForeground());
        drawRectangle(g, r, t);
    }

    public void drawRectangle(Graphics g, Rectangle r, Transformer t) {
        g.drawRect(r.x, r.y, r.width, r.height);
    }

    public void fillRectangle(Graphics g, Rectangle r, Transformer t) {
        g.fillRect(r.x, r.y, r.width, r.height);
    }
}
