/*
 * Stand-in for com.klg.jclass.datasource.swing.NavigatorButton of the JClass DataSource library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.datasource.swing;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * A button of the data navigator that draws its own arrow: 0 first, 1 previous, 2 insert,
 * 3 delete, 4 next, 5 last, 6 pop-up menu.
 */
public class NavigatorButton extends JButton {

    protected int type;

    public NavigatorButton(int type) {
        this.type = type;
        setFocusPainted(false);
        setMargin(new java.awt.Insets(0, 0, 0, 0));
    }

    public int getType() {
        return type;
    }

    public Dimension getPreferredSize() {
        return new Dimension(20, 20);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(isEnabled() ? getForeground() : getBackground().darker());
        int cx = getWidth() / 2, cy = getHeight() / 2;
        switch (type) {
        case 0:
            g.fillRect(cx - 4, cy - 4, 2, 9);
            left(g, cx + 3, cy);
            break;
        case 1:
            left(g, cx + 2, cy);
            break;
        case 2:
            g.fillRect(cx - 4, cy - 1, 9, 2);
            g.fillRect(cx - 1, cy - 4, 2, 9);
            break;
        case 3:
            g.fillRect(cx - 4, cy - 1, 9, 2);
            break;
        case 4:
            right(g, cx - 2, cy);
            break;
        case 5:
            right(g, cx - 3, cy);
            g.fillRect(cx + 3, cy - 4, 2, 9);
            break;
        default:
            g.fillPolygon(new int[] {cx - 4, cx + 5, cx}, new int[] {cy - 2, cy - 2, cy + 3}, 3);
        }
    }

    private void left(Graphics g, int x, int cy) {
        g.fillPolygon(new int[] {x, x, x - 5}, new int[] {cy - 5, cy + 5, cy}, 3);
    }

    private void right(Graphics g, int x, int cy) {
        g.fillPolygon(new int[] {x, x, x + 5}, new int[] {cy - 5, cy + 5, cy}, 3);
    }
}
