/*
 * Draws an oval with two short lines leaving its top and a half-size stick figure inside. Only the
 * z overloads paint. Filling covers just the oval, not the lines or the figure.
 */
package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.Context;
import com.cyrenia.openapi.graph.GraphicPaint;

import java.awt.Graphics;
import java.awt.Rectangle;

public class BusinessWorker
    extends ProportionalGraphicObject
    implements GraphicPaint {

    public BusinessWorker() {
    }

    public void drawArea(Graphics g, Context di, Rectangle r) {
    }

    public void drawArea(Graphics g, Context di, Rectangle r, float z) {
        // For z = 2, arrowGap is 2, arrowLen is 6 and arrowHeight is 10.
        int arrowGap = Math.round(z);
        int arrowLen = Math.round(3F * z);
		int arrowHeight = Math.round(5F * z);
        // The area is moved down by arrowLen to leave room for the upper line, which rises above
        // the oval's top.
        r = new Rectangle(r.x, r.y + arrowLen, r.width, r.height - arrowLen);
        r = getProportionalRect(r);
        int add = di.getAdditionalValueForDrawOval(g);
        g.drawOval(r.x, r.y, r.width + add, r.height + add);
        // The first line goes from 6 left of centre up to 12 right of centre and 6 above the top.
        // The second line starts 2 below the top and slopes down to 10 below it.
        g.drawLine(r.x + r.width / 2 - arrowLen, r.y, r.x + r.width / 2 + 2 * arrowLen,
                   r.y - arrowLen);
        g.drawLine(r.x + r.width / 2 - arrowLen, r.y + arrowGap, r.x + r.width / 2 + 2 * arrowLen,
                   r.y + arrowHeight);
        // The central half-size area skips the Actor's proportional step because drawActorBody is
        // called directly.
        Rectangle r1 = new Rectangle(r.x + r.width / 4, r.y + r.height / 4,
                                     r.width / 2, r.height / 2);
        Actor.drawActorBody(g, di, r1);
    }

    public void fillArea(Graphics g, Context di, Rectangle r) {
    }

    public void fillArea(Graphics g, Context di, Rectangle r, float z) {
        int arrowLen = Math.round(3F * z);
        // The same shift as drawArea keeps the fill aligned with the outline.
        r = new Rectangle(r.x, r.y + arrowLen, r.width, r.height - arrowLen);
        r = getProportionalRect(r);
        int add = di.getAdditionalValueForFillOval(g);
        g.fillOval(r.x, r.y, r.width + add, r.height + add);
    }
}
