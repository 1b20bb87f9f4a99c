/*
 * Stand-in for com.klg.jclass.cell.JCLightCellRenderer of the JClass library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A cell renderer that paints the value straight onto the graphics, at the origin of the cell's
 * drawing area.
 */
public interface JCLightCellRenderer extends JCCellRenderer {

    void draw(Graphics gc, JCCellInfo cellInfo, Object value, boolean selected);

    Dimension getPreferredSize(Graphics gc, JCCellInfo cellInfo, Object value);
}
