/*
 * Paints a fixed 16 by 20 icon of a sheet whose top-right corner is cut diagonally, using Metal
 * look-and-feel colors: a window-background fill, an outer outline in the primary control info
 * color and an inner edge in the primary control color.
 */
package com.dlsc.djt;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalLookAndFeel;

class MetalLeafIcon implements Icon {
    public int getIconHeight() { return 20; }
    public int getIconWidth() { return 16; }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The shape spans 15 by 15 pixels and is moved down one pixel by y++, so with an original
        // y of 0 the bottom edge lands at row 16, inside the reported height of 20.
        int width = 15;
        int height = 15;
        y++;
        g.setColor(MetalLookAndFeel.getWindowBackground());
        g.fillRect(x + 4, y + 2, width - 6, height - 3);
        g.setColor(MetalLookAndFeel.getPrimaryControlInfo());
        g.drawLine(x + 2, y, x + 2, y + height);
        g.drawLine(x + 2, y, x + width - 4, y);
        g.drawLine(x + 2, y + height, x + width - 1, y + height);
        g.drawLine(x + width - 1, y + 6, x + width - 1, y + height);
        g.drawLine(x + width - 6, y + 2, x + width - 2, y + 6);
        g.drawLine(x + width - 5, y + 1, x + width - 4, y + 1);
        g.drawLine(x + width - 3, y + 2, x + width - 3, y + 3);
        g.drawLine(x + width - 2, y + 4, x + width - 2, y + 5);
        g.setColor(MetalLookAndFeel.getPrimaryControl());
        g.drawLine(x + 3, y + 1, x + 3, y + height - 1);
        g.drawLine(x + 3, y + 1, x + width - 6, y + 1);
        g.drawLine(x + width - 2, y + 7, x + width - 2, y + height - 1);
        g.drawLine(x + width - 5, y + 2, x + width - 3, y + 4);
        g.drawLine(x + 3, y + height - 1, x + width - 2, y + height - 1);
    }
}
