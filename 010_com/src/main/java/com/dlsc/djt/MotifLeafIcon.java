/*
 * Paints an 8 by 8 diamond icon with the tree icon colors, which are read from the UIManager once
 * at construction: a filled background polygon, highlight strokes on both left edges and shadow
 * strokes on both right edges.
 */
package com.dlsc.djt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

class MotifLeafIcon implements Icon {
    Color bg;
    Color shadow;
    Color highlight;
    /**
     * These hold the four diamond corners in the order left, top, right, bottom, and are
     * overwritten on each paint call rather than allocated anew.
     */
    int [] xx = new int[4];
    int [] yy = new int[4];

    public MotifLeafIcon() {
        bg = UIManager.getColor("Tree.iconBackground");
        shadow = UIManager.getColor("Tree.iconShadow");
        highlight = UIManager.getColor("Tree.iconHighlight");
    }

    public int getIconHeight() { return 8; }
    public int getIconWidth() { return 8; }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(bg);
        xx[0] = x;
        yy[0] = y + 3;
        xx[1] = x + 3;
        yy[1] = y;
        xx[2] = x + 7;
        yy[2] = y + 3;
        xx[3] = x + 3;
        yy[3] = y + 7;
        g.fillPolygon(xx, yy, 4);
        g.drawLine(x + 4, y, x + 4, y);
        g.drawLine(x + 1, y + 3, x + 1, y + 3);
        g.drawLine(x + 4, y + 6, x + 4, y + 6);
        g.drawLine(x + 7, y + 3, x + 7, y + 3);
        g.setColor(highlight);
        g.drawLine(x, y + 3, x + 3, y);
        g.drawLine(x + 1, y + 4, x + 3, y + 6);
        g.setColor(shadow);
        g.drawLine(x + 4, y + 7, x + 8, y + 3);
        g.drawLine(x + 7, y + 2, x + 5, y);
    }
}
