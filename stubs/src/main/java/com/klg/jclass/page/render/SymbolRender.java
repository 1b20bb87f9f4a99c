/*
 * Stand-in for com.klg.jclass.page.render.SymbolRender of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCTab;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * A mark in the flowed contents that takes no space: a tab (type 1, which draws its leader from
 * leaderStart to leaderEnd on its baseline), a line break (2) or a paragraph end (3).
 */
public class SymbolRender extends Render {

    public static final int TAB = 1;
    public static final int NEWLINE = 2;
    public static final int PARAGRAPH = 3;

    protected int type;
    protected JCTextStyle style;
    protected JCUnit.Measure leaderStart;
    protected JCUnit.Measure leaderEnd;
    protected int leaderFill = JCTab.FILL_NONE;
    protected int alignment = JCTab.TAB_LEFT;

    public SymbolRender(int type, JCTextStyle style) {
        this.type = type;
        this.style = style;
    }

    public int getType() {
        return type;
    }

    public JCTextStyle getStyle() {
        return style;
    }

    /** The leader start itself (changing it moves the leader). */
    public JCUnit.Measure getLeaderStart() {
        return leaderStart;
    }

    public void setLeaderStart(JCUnit.Measure start) {
        leaderStart = (JCUnit.Measure) start.clone();
    }

    public JCUnit.Measure getLeaderEnd() {
        return leaderEnd;
    }

    public void setLeaderEnd(JCUnit.Measure end) {
        leaderEnd = (JCUnit.Measure) end.clone();
    }

    public int getLeaderFill() {
        return leaderFill;
    }

    /** JCTab.FILL_NONE, FILL_DOTS or FILL_LINE. */
    public void setLeaderFill(int fill) {
        leaderFill = fill;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void draw(Graphics2D g) {
        if (type != TAB || leaderFill == JCTab.FILL_NONE || leaderStart == null || leaderEnd == null) {
            return;
        }
        double x1 = leaderStart.getAs(JCUnit.POINTS);
        double x2 = leaderEnd.getAs(JCUnit.POINTS);
        double y = JCUnit.getAsPoints(origin.units, origin.y);
        if (x2 <= x1) {
            return;
        }
        if (style != null) {
            g.setColor(style.getColor());
        }
        if (leaderFill == JCTab.FILL_DOTS) {
            double step = style != null ? style.getPointSize() / 2 : 5;
            for (double x = x1 + step / 2; x < x2; x += step) {
                g.fill(new java.awt.geom.Ellipse2D.Double(x - 0.5, y - 1, 1, 1));
            }
        } else {
            g.setStroke(new BasicStroke(0.5f));
            g.draw(new Line2D.Double(x1, y, x2, y));
        }
    }
}
