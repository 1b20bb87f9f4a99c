/*
 * Stand-in for com.dlsc.djt.DjtIconList of the DJT (Gantt toolkit) library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.dlsc.djt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The small icons of the DJT components, by number: 0 to 4 the diagram panel modes, 8 grid, 14
 * annotations, 16 to 18 open folder, closed folder and leaf (from the look and feel), 23 to 26
 * back, forward, refresh and home, 27 link, 28 alarm and 29 blank. The others are drawn as
 * simple glyphs.
 */
public class DjtIconList {

    protected static Hashtable icons = new Hashtable();

    public static Icon getIcon(int number) {
        switch (number) {
        case 16:
            return UIManager.getIcon("Tree.openIcon");
        case 17:
            return UIManager.getIcon("Tree.closedIcon");
        case 18:
            return UIManager.getIcon("Tree.leafIcon");
        }
        Integer key = new Integer(number);
        Icon icon = (Icon) icons.get(key);
        if (icon == null) {
            icon = new GlyphIcon(number);
            icons.put(key, icon);
        }
        return icon;
    }

    /** A 16 by 16 icon drawn from lines and shapes; its image holds the same drawing. */
    protected static class GlyphIcon extends javax.swing.ImageIcon {
        int number;

        GlyphIcon(int number) {
            this.number = number;
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            Graphics g = image.getGraphics();
            paintIcon(null, g, 0, 0);
            g.dispose();
            setImage(image);
        }

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(c != null && c.getForeground() != null ? c.getForeground() : Color.black);
            switch (number) {
            case 0: // selection mode: an arrow pointer
                g.fillPolygon(new int[] {x + 4, x + 4, x + 8, x + 12}, new int[] {y + 2, y + 13, y + 10, y + 10}, 4);
                break;
            case 1: // move mode: a cross of arrows
                g.drawLine(x + 8, y + 2, x + 8, y + 14);
                g.drawLine(x + 2, y + 8, x + 14, y + 8);
                break;
            case 2: // relation mode: two boxes joined
                g.drawRect(x + 1, y + 2, 5, 4);
                g.drawRect(x + 10, y + 10, 5, 4);
                g.drawLine(x + 6, y + 4, x + 12, y + 10);
                break;
            case 3: // resize mode: a double arrow
                g.drawLine(x + 2, y + 8, x + 14, y + 8);
                g.drawLine(x + 2, y + 8, x + 5, y + 5);
                g.drawLine(x + 2, y + 8, x + 5, y + 11);
                g.drawLine(x + 14, y + 8, x + 11, y + 5);
                g.drawLine(x + 14, y + 8, x + 11, y + 11);
                break;
            case 4: // zoom mode: a magnifier
                g.drawOval(x + 2, y + 2, 8, 8);
                g.drawLine(x + 9, y + 9, x + 14, y + 14);
                break;
            case 8: // grid
                for (int i = 2; i <= 14; i += 4) {
                    g.drawLine(x + i, y + 2, x + i, y + 14);
                }
                break;
            case 14: // annotation: a note
                g.drawRect(x + 2, y + 2, 12, 10);
                g.drawLine(x + 4, y + 5, x + 12, y + 5);
                g.drawLine(x + 4, y + 8, x + 10, y + 8);
                break;
            case 23: // back
                g.fillPolygon(new int[] {x + 3, x + 11, x + 11}, new int[] {y + 8, y + 3, y + 13}, 3);
                break;
            case 24: // forward
                g.fillPolygon(new int[] {x + 13, x + 5, x + 5}, new int[] {y + 8, y + 3, y + 13}, 3);
                break;
            case 25: // refresh: a circle with an arrow head
                g.drawArc(x + 3, y + 3, 10, 10, 30, 300);
                g.fillPolygon(new int[] {x + 12, x + 15, x + 10}, new int[] {y + 2, y + 6, y + 7}, 3);
                break;
            case 26: // home: a house
                g.drawPolygon(new int[] {x + 2, x + 8, x + 14}, new int[] {y + 8, y + 2, y + 8}, 3);
                g.drawRect(x + 4, y + 8, 8, 6);
                break;
            case 27: // link: two chain rings
                g.drawOval(x + 1, y + 5, 8, 6);
                g.drawOval(x + 7, y + 5, 8, 6);
                break;
            case 28: // alarm: a warning sign
                g.setColor(Color.red);
                g.fillPolygon(new int[] {x + 8, x + 15, x + 1}, new int[] {y + 1, y + 14, y + 14}, 3);
                g.setColor(Color.white);
                g.drawLine(x + 8, y + 5, x + 8, y + 10);
                g.drawLine(x + 8, y + 12, x + 8, y + 12);
                break;
            default: // 29 and unknown numbers: blank
                break;
            }
        }
    }
}
