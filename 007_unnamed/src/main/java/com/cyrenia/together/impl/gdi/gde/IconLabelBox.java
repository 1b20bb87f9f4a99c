package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Link icon that shows a text in a box set off the link; a connector line joins the point on the
 * link to the point on the box (both set by the layout, the box point lying getLineCoef() units
 * along the icon's inner vector).
 */
public class IconLabelBox extends IconLabel {
    public static final int LINE_COEF = 20;

    public Point myPointOnLink = null;
    public Point myPointOnBox = null;

    public IconLabelBox(String label) {
        super(label);
    }

    public int getLineCoef() {
        return LINE_COEF;
    }

    public void setPointOnLink(int x, int y) {
        myPointOnLink = new Point(x, y);
    }

    public void setPointOnBox(int x, int y) {
        myPointOnBox = new Point(x, y);
    }

    public void paint(Graphics g, Transformer t) {
        super.paint(g, t);
        Rectangle r = bounds(t);
        g.setColor(getForeground());
        g.drawRect(r.x - 2, r.y - 1, r.width + 4, r.height + 2);
        if (myPointOnLink != null && myPointOnBox != null) {
            Point a = new Point(myPointOnLink);
            Point b = new Point(myPointOnBox);
            if (t != null) {
                t.apply(a);
                t.apply(b);
            }
            g.drawLine(a.x, a.y, b.x, b.y);
        }
    }
}
