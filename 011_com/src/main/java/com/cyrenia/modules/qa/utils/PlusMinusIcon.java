package com.cyrenia.modules.qa.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The small boxed plus (collapsed, sign 1) or minus (expanded, sign -1) drawn before the group rows
 * of the QA tree tables.
 */
public class PlusMinusIcon implements Icon {
    private static final int SIZE = 12;
    private int sign;
    private boolean filled;

    /**
     * @param sign 1 draws a plus, -1 a minus
     * @param filled true fills the box with the component's foreground before the sign is drawn
     *               in its background colour
     */
    public PlusMinusIcon(int sign, boolean filled) {
        this.sign = sign;
        this.filled = filled;
    }

    public int getIconHeight() {
        return SIZE;
    }

    public int getIconWidth() {
        return SIZE;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // the box spans pixels 3..11 of the icon, which is where the tables hit-test the clicks
        int bx = x + 3;
        int by = y + 2;
        int bs = 8;
        Color fg = c != null ? c.getForeground() : Color.black;
        Color bg = c != null ? c.getBackground() : Color.white;
        if (filled) {
            g.setColor(fg);
            g.fillRect(bx, by, bs + 1, bs + 1);
            g.setColor(bg);
        } else {
            g.setColor(Color.gray);
            g.drawRect(bx, by, bs, bs);
            g.setColor(fg);
        }
        int mid = bs / 2;
        g.drawLine(bx + 2, by + mid, bx + bs - 2, by + mid);
        if (sign > 0)
            g.drawLine(bx + mid, by + 2, bx + mid, by + bs - 2);
    }
}
