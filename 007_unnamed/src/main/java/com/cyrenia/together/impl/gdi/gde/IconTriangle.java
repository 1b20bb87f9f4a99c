package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.SimpleGraphic;
import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Link-end icon built on a triangle: vertex 0 is the tip at the icon's point on the link, vertices
 * 1 and 2 the ends of the base myLx further along the link's direction (cos, sin), myLy apart.
 * Drawn as an open arrow head; subclasses draw other shapes on the same vertices.
 */
public class IconTriangle extends SimpleGraphic implements GraphIcon {
    public static int IconTriangleDefaultWidth = 10;
    public static Rectangle GapRect = new Rectangle(0, 0, 0, 0);

    public int myLx;
    public int myLy;
    public float mySin = 0;
    public float myCos = 1;
    public boolean isInversed = false;
    public float[] xPoints = new float[3];
    public float[] yPoints = new float[3];

    public IconTriangle() {
        this(IconTriangleDefaultWidth, IconTriangleDefaultWidth);
    }

    public IconTriangle(int aLx, int aLy) {
        myLx = aLx;
        myLy = aLy;
    }

    public Rectangle getGap() {
        return GapRect;
    }

    public float getSin() {
        return mySin;
    }

    public float getCos() {
        return myCos;
    }

    public void setInversed(boolean inversed) {
        isInversed = inversed;
    }

    public void reshape(int x, int y, int width, int height, float cos, float sin) {
        myCos = cos;
        mySin = sin;
        reshape(x, y, width, height);
    }

    /**
     * Computes the three vertices in model coordinates (inversed icons have the tip at the far
     * end), then maps them through the transformer when one is given.
     */
    public void initPaintCoords(Transformer t) {
        float cos = myCos;
        float sin = mySin;
        // the tip at the middle of the box's edge on the link, as ArrowHead draws it
        float ox = myBounds.x - sin * myBounds.height / 2.0f;
        float oy = myBounds.y + cos * myBounds.height / 2.0f;
        if (isInversed) {
            ox += myLx * cos;
            oy += myLx * sin;
            cos = -cos;
            sin = -sin;
        }
        xPoints[0] = ox;
        yPoints[0] = oy;
        float bx = ox + myLx * cos;
        float by = oy + myLx * sin;
        float hx = -sin * myLy / 2.0f;
        float hy = cos * myLy / 2.0f;
        xPoints[1] = bx + hx;
        yPoints[1] = by + hy;
        xPoints[2] = bx - hx;
        yPoints[2] = by - hy;
        if (t != null) {
            t.apply(xPoints, yPoints, 3);
        }
    }

    public void boundingBox(Rectangle r, Transformer t) {
        initPaintCoords(t);
        float minX = Math.min(xPoints[0], Math.min(xPoints[1], xPoints[2]));
        float maxX = Math.max(xPoints[0], Math.max(xPoints[1], xPoints[2]));
        float minY = Math.min(yPoints[0], Math.min(yPoints[1], yPoints[2]));
        float maxY = Math.max(yPoints[0], Math.max(yPoints[1], yPoints[2]));
        r.setBounds(Math.round(minX), Math.round(minY), Math.round(maxX - minX), Math.round(maxY - minY));
    }

    public void paint(Graphics g, Transformer t) {
        initPaintCoords(t);
        g.setColor(getForeground());
        g.drawLine(Math.round(xPoints[1]), Math.round(yPoints[1]), Math.round(xPoints[0]), Math.round(yPoints[0]));
        g.drawLine(Math.round(xPoints[0]), Math.round(yPoints[0]), Math.round(xPoints[2]), Math.round(yPoints[2]));
    }
}
