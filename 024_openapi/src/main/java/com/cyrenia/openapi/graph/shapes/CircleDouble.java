/*
 * Draws an outline oval and fills a smaller circle inset from it. Only the z overloads paint.
 */
package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.Context;
import com.cyrenia.openapi.graph.GraphicPaint;

import java.awt.Graphics;
import java.awt.Rectangle;

public class CircleDouble
    extends ProportionalGraphicObject
    implements GraphicPaint {

    public void drawArea(Graphics g, Context di, Rectangle r) {
    }

    public void drawArea(Graphics g, Context di, Rectangle r, float z) {
		r = getProportionalRect(r);
        int add = di.getAdditionalValueForDrawOval(g);
        g.drawOval(r.x, r.y, r.width + add, r.height + add);
    }

    public void fillArea(Graphics g, Context di, Rectangle r) {
    }

    public void fillArea(Graphics g, Context di, Rectangle r, float z) {
        r = getProportionalRect(r);
        // For z = 2, delta is 6 and the diameter is width - 12 + add. The diameter uses only the
        // width.
        int delta = Math.round(3F * z);
        int add = di.getAdditionalValueForFillOval(g);
        int ovalDiam = r.width - (2 * delta) + add;
        // This skips the fill when the circle would not fit, such as when add exceeds 2*delta or
        // the area is wider than it is tall.
        if (r.width < ovalDiam || r.height < ovalDiam) {
            return;
        }
        g.fillOval(r.x + delta, r.y + delta, ovalDiam, ovalDiam);
    }
}
