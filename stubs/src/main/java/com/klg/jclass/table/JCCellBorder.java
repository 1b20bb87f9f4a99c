// Stand-in: replaces JClass LiveTable's cell border (com.klg.jclass.table.JCCellBorder), not served by any registry.
package com.klg.jclass.table;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * The standard cell borders: none, etched in/out, shadow in/out, plain line.
 */
public class JCCellBorder implements CellBorderModel, Serializable
{
    public static final int BORDER_NONE = 0;
    public static final int BORDER_ETCHED_IN = 1;
    public static final int BORDER_ETCHED_OUT = 2;
    public static final int BORDER_IN = 3;
    public static final int BORDER_OUT = 4;
    public static final int BORDER_PLAIN = 5;

    public static final int TOP = 1, BOTTOM = 2, LEFT = 4, RIGHT = 8;

    private int type;

    public JCCellBorder(int type)
    {
        this.type = type;
    }

    public int getBorderType()
    {
        return type;
    }

    public void drawBorder(Graphics g, Color color, int sides, int x, int y, int w, int h, int thickness)
    {
        if (type == BORDER_NONE || thickness <= 0 || color == null)
            return;
        Color dark = color.darker(), light = color.brighter();
        Color topLeft = type == BORDER_IN || type == BORDER_ETCHED_IN ? dark : type == BORDER_PLAIN ? color : light;
        Color bottomRight = type == BORDER_IN || type == BORDER_ETCHED_IN ? light : type == BORDER_PLAIN ? color : dark;
        for (int i = 0; i < thickness; i++) {
            g.setColor(topLeft);
            if ((sides & TOP) != 0) g.drawLine(x + i, y + i, x + w - 1 - i, y + i);
            if ((sides & LEFT) != 0) g.drawLine(x + i, y + i, x + i, y + h - 1 - i);
            g.setColor(bottomRight);
            if ((sides & BOTTOM) != 0) g.drawLine(x + i, y + h - 1 - i, x + w - 1 - i, y + h - 1 - i);
            if ((sides & RIGHT) != 0) g.drawLine(x + w - 1 - i, y + i, x + w - 1 - i, y + h - 1 - i);
        }
    }
}
