/*
 * Stand-in for com.dlsc.djt.DjtFrameBorder of the DJT (Gantt toolkit) library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.dlsc.djt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A border of the given width with an etched line at its outer edge.
 */
public class DjtFrameBorder extends AbstractBorder {

    protected int width;

    public DjtFrameBorder(int width) {
        this.width = width;
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(width, width, width, width);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        Color bg = c.getBackground();
        g.setColor(bg.darker());
        g.drawRect(x, y, w - 2, h - 2);
        g.setColor(bg.brighter());
        g.drawRect(x + 1, y + 1, w - 2, h - 2);
    }
}
