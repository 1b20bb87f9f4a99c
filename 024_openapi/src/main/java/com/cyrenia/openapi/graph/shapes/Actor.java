/*
 * Draws a stick figure inside a rectangle: an oval head, a vertical body line, two legs and one
 * horizontal arm line. The instance drawArea first passes the rectangle through
 * getProportionalRect and then calls the static drawActorBody. Other shapes can call drawActorBody
 * directly with their own rectangle. The fill methods paint nothing, and the overloads that take z
 * ignore it.
 */
package com.cyrenia.openapi.graph.shapes;

import com.cyrenia.openapi.graph.Context;
import com.cyrenia.openapi.graph.GraphicPaint;

import java.awt.Graphics;
import java.awt.Rectangle;

public class Actor extends ProportionalGraphicObject implements GraphicPaint {

    /**
     * These static, non-final factors are shared by every Actor. Head diameter, arm height and
     * body length are fractions of the rectangle height; arm inset is a fraction of the even
     * width.
     */
    protected static float ovalDiamCoef  = 0.25F;
    protected static float handWidthCoef = 0.15F;
    protected static float handHeightCoef = 0.35F;
    protected static float bodyHeightCoef = 0.7F;

    public Actor() {
        super(0.6F);
    }

    public static void drawActorBody(Graphics g, Context di, Rectangle r) {

        final int HALF_WIDTH = r.width / 2;
        // The width is rounded down to an even number so both legs sit symmetric about CENTER; for
        // example, width 41 gives HALF_WIDTH 20, WIDTH 40 and CENTER r.x + 20.
        final int WIDTH = HALF_WIDTH * 2;
        final int CENTER = r.x + HALF_WIDTH;
        int ovalD = Math.round(ovalDiamCoef * r.height);
        // The diameter is forced even so the head is centred exactly on CENTER; for example,
        // height 50 gives round(12.5) = 13, which becomes 12.
        ovalD = (ovalD / 2) * 2;
        int ovalX = CENTER - (ovalD / 2);
        int ovalY = r.y;
        int add = di.getAdditionalValueForDrawOval(g);

        // Calculate x, y attributes for 'hand' line
        int handWidth = Math.round(handWidthCoef * WIDTH);
        int handHeight = Math.round(handHeightCoef * r.height);
        // The body length is truncated rather than rounded, unlike the other derived sizes.
        int bodyHeight = (int) (bodyHeightCoef * r.height);

        // draw head
        g.drawOval(ovalX, ovalY, ovalD + add, ovalD + add);
        // draw body
        g.drawLine(CENTER, r.y + ovalD, CENTER, r.y + bodyHeight);
        // draw legs
        g.drawLine(CENTER, r.y + bodyHeight, r.x, r.y + r.height);
        // Each leg runs from the body's end to one bottom corner of the even-width area.
        g.drawLine(CENTER, r.y + bodyHeight, r.x + WIDTH, r.y + r.height);
        // draw hands
        g.drawLine(r.x + handWidth, r.y + handHeight,
                   r.x + WIDTH - handWidth, r.y + handHeight);
    }

    public void drawArea(Graphics g, Context di, Rectangle r) {
        r = getProportionalRect(r);
        drawActorBody(g, di, r);
    }

    public void drawArea(Graphics g, Context di, Rectangle r, float z) {
        drawArea(g, di, r);
    }

    public void fillArea(Graphics g, Context di, Rectangle r) {
    }

    public void fillArea(Graphics g, Context di, Rectangle r, float z) {
        fillArea(g, di, r);
    }
}
