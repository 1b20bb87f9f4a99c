/*
 * Stand-in for com.klg.jclass.cell.renderers.JCStringCellRenderer of the JClass library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.cell.Utilities;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Draws a value's string form on one line, aligned in the cell, with clip arrows when it does not
 * fit and the cell asks for them.
 */
public class JCStringCellRenderer implements JCLightCellRenderer {

    /** Clip arrows are drawn as outlines rather than filled. */
    protected boolean drawClipArrowOutline = false;

    public void draw(Graphics gc, JCCellInfo cellInfo, Object value, boolean selected) {
        if (value == null) {
            return;
        }
        String s = value.toString();
        Font font = cellInfo.getFont();
        if (font != null) {
            gc.setFont(font);
        }
        FontMetrics fm = gc.getFontMetrics();
        Point p = Utilities.alignedOrigin(cellInfo, fm.stringWidth(s), fm.getHeight());
        gc.setColor(selected ? cellInfo.getSelectedForeground() : cellInfo.getForeground());
        gc.drawString(s, p.x, p.y + fm.getAscent());
        if (cellInfo.getClipHints() != 0) {
            Dimension ps = new Dimension(fm.stringWidth(s), fm.getHeight());
            java.awt.Rectangle area = cellInfo.getDrawingArea();
            if (area != null && (ps.width > area.width || ps.height > area.height)) {
                Utilities.drawClipArrows(gc, cellInfo, ps, 4, drawClipArrowOutline);
            }
        }
    }

    public Dimension getPreferredSize(Graphics gc, JCCellInfo cellInfo, Object value) {
        Font font = cellInfo.getFont();
        FontMetrics fm;
        if (gc != null) {
            fm = font != null ? gc.getFontMetrics(font) : gc.getFontMetrics();
        } else {
            fm = Toolkit.getDefaultToolkit().getFontMetrics(font != null ? font : new Font("Dialog", Font.PLAIN, 12));
        }
        String s = value == null ? "" : value.toString();
        return new Dimension(fm.stringWidth(s), fm.getHeight());
    }
}
