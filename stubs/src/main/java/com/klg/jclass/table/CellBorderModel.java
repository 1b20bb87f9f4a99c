// Stand-in: replaces JClass LiveTable's cell border interface (com.klg.jclass.table.CellBorderModel), not served by any registry.
package com.klg.jclass.table;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws the border of a cell (or of the table frame) on the given sides.
 */
public interface CellBorderModel
{
    /** Sides: 1 top, 2 bottom, 4 left, 8 right (15 all). */
    void drawBorder(Graphics g, Color color, int sides, int x, int y, int width, int height, int thickness);
}
