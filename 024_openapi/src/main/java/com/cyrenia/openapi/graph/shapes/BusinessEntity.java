/*
 * Draws an oval sitting on a flat rectangular base whose height grows with the zoom z. Only the z
 * overloads paint; the three-argument ones do nothing.
 */
package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.Context;
import com.cyrenia.openapi.graph.GraphicPaint;

import java.awt.Graphics;
import java.awt.Rectangle;

public class BusinessEntity extends ProportionalGraphicObject implements GraphicPaint {

    public BusinessEntity() {
    }

    public void drawArea(Graphics g, Context di, Rectangle r) {
    }

    public void drawArea(Graphics g, Context di, Rectangle r, float z) {
        // For z = 2, baseDim is 6, so the oval gets the rectangle minus 6 pixels at the bottom
        // before the proportional adjustment.
        int baseDim = Math.round(3F * z);
        r = new Rectangle(r.x, r.y, r.width, r.height - baseDim);
        r = getProportionalRect(r);
        int add = di.getAdditionalValueForDrawOval(g);
        g.drawOval(r.x, r.y, r.width + add, r.height + add);
        // The base sits directly under the adjusted oval area and has the same width, so it
        // follows that area rather than the caller's rectangle.
        g.drawRect(r.x, r.y + r.height, r.width, baseDim);
    }

    public void fillArea(Graphics g, Context di, Rectangle r) {
    }

    public void fillArea(Graphics g, Context di, Rectangle r, float z) {
        int baseDim = Math.round(3F * z);
        r = new Rectangle(r.x, r.y, r.width, r.height - baseDim);
        r = getProportionalRect(r);
        int add = di.getAdditionalValueForFillOval(g);
        g.fillOval(r.x, r.y, r.width + add, r.height + add);
        g.fillRect(r.x, r.y + r.height, r.width, baseDim);
    }
}
