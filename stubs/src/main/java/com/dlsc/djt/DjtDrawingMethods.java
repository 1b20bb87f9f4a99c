/*
 * Stand-in for com.dlsc.djt.DjtDrawingMethods of the DJT (Gantt toolkit) library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.dlsc.djt;

import java.awt.Graphics;

/**
 * Drawing helpers: dashed lines and arrow heads.
 */
public class DjtDrawingMethods {

    public static final int UP = 2;
    public static final int LEFT = 4;
    public static final int DOWN = 8;
    public static final int RIGHT = 16;

    /** A line of dashes dash long with gaps gap long, from (x1, y1) to (x2, y2). */
    public static void drawDashedLine(Graphics g, int x1, int y1, int x2, int y2, double dash, double gap) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double length = Math.sqrt(dx * dx + dy * dy);
        if (length == 0 || dash <= 0) {
            g.drawLine(x1, y1, x2, y2);
            return;
        }
        double ux = dx / length;
        double uy = dy / length;
        for (double d = 0; d < length; d += dash + gap) {
            double e = Math.min(d + dash, length);
            g.drawLine((int) Math.round(x1 + ux * d), (int) Math.round(y1 + uy * d),
                       (int) Math.round(x1 + ux * e), (int) Math.round(y1 + uy * e));
        }
    }

    /** A filled arrow head with its tip at (x, y), size pixels long, pointing UP, LEFT, DOWN or RIGHT. */
    public static void drawArrowHead(Graphics g, int x, int y, int size, int direction) {
        int[] xs;
        int[] ys;
        switch (direction) {
        case UP:
            xs = new int[] {x, x - size, x + size};
            ys = new int[] {y, y + size, y + size};
            break;
        case DOWN:
            xs = new int[] {x, x - size, x + size};
            ys = new int[] {y, y - size, y - size};
            break;
        case LEFT:
            xs = new int[] {x, x + size, x + size};
            ys = new int[] {y, y - size, y + size};
            break;
        default:
            xs = new int[] {x, x - size, x - size};
            ys = new int[] {y, y - size, y + size};
            break;
        }
        g.fillPolygon(xs, ys, 3);
    }
}
