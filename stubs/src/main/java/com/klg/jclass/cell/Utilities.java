/*
 * Stand-in for com.klg.jclass.cell.Utilities of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Drawing helpers shared by the cell renderers.
 */
public class Utilities {

    /**
     * Draws small arrow marks at the right and bottom edges of the cell's drawing area where
     * contents of the given preferred size do not fit. size is the arrow's length in pixels;
     * outline draws only the outline of each arrow.
     */
    public static void drawClipArrows(Graphics gc, JCCellInfo cellInfo, Dimension preferred, int size, boolean outline) {
        Rectangle area = cellInfo.getDrawingArea();
        if (area == null) {
            return;
        }
        if (preferred.width > area.width) {
            int x = area.x + area.width - 1;
            int y = area.y + area.height / 2;
            int[] xs = {x - size, x, x - size};
            int[] ys = {y - size, y, y + size};
            if (outline) {
                gc.drawPolygon(xs, ys, 3);
            } else {
                gc.fillPolygon(xs, ys, 3);
            }
        }
        if (preferred.height > area.height) {
            int x = area.x + area.width / 2;
            int y = area.y + area.height - 1;
            int[] xs = {x - size, x, x + size};
            int[] ys = {y - size, y, y - size};
            if (outline) {
                gc.drawPolygon(xs, ys, 3);
            } else {
                gc.fillPolygon(xs, ys, 3);
            }
        }
    }

    /** Where to put contents of the given size inside the area, following the cell's alignment. */
    public static java.awt.Point alignedOrigin(JCCellInfo cellInfo, int width, int height) {
        Rectangle area = cellInfo.getDrawingArea();
        if (area == null) {
            return new java.awt.Point(0, 0);
        }
        int x = area.x;
        int y = area.y;
        switch (cellInfo.getHorizontalAlignment()) {
        case javax.swing.SwingConstants.CENTER:
            x += (area.width - width) / 2;
            break;
        case javax.swing.SwingConstants.RIGHT:
        case javax.swing.SwingConstants.TRAILING:
            x += area.width - width;
            break;
        }
        switch (cellInfo.getVerticalAlignment()) {
        case javax.swing.SwingConstants.CENTER:
            y += (area.height - height) / 2;
            break;
        case javax.swing.SwingConstants.BOTTOM:
            y += area.height - height;
            break;
        }
        return new java.awt.Point(x, y);
    }
}
