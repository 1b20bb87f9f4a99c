/*
 * Renders one icon inside a grey frame as a table cell, returning the same component for every
 * cell, so all cells show the current icon. The frame fits a 16-pixel icon or a wider one, and a
 * narrower icon is centred in it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class IconCellRenderer extends JComponent implements TableCellRenderer {

    public final static int leftMargin = 2; //sag, sol bosluk
    public final static int baseSize = 16;

    public int iconWidth = baseSize;
    public Icon icon;
    public int iconTop = 1, iconLeft = 1;

    public IconCellRenderer(Icon i) {
        // A wider icon widens the frame and stays at offset 1; a narrower one is centred. Example:
        // a 12x12 icon gives (int)((16-12)+0.5) = 4, then 4/2+1 = 3 for both top and left.
        if (i.getIconWidth() > iconWidth)
            iconWidth = i.getIconWidth();
        else {
            iconTop = ((int) ((iconWidth - i.getIconHeight()) + 0.5)) / 2 + 1;
            iconLeft = ((int) ((iconWidth - i.getIconWidth()) + 0.5)) / 2 + 1;
        }

        setIcon(i);
        setOpaque(false);
        // getWidth and getHeight are overridden, so the preferred size comes from the icon width,
        // not the real bounds: a 16-pixel icon gives 16+4+2 = 22 wide and 18 tall.
        setPreferredSize(new Dimension(getWidth(), getHeight()));
        setForeground(new Color(112, 112, 112));
    }

    public int getHeight() {
        return baseSize + 2;
    }

    public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus,
                                                   final int row,
                                                   final int column) {
        // Returns this whatever the value, selection or focus, so every cell paints the same icon.
        return this;
    }

    public int getWidth() {
        return iconWidth + 4 + leftMargin;
    }

    public void paintComponent(Graphics g) {
        // drawRect with width iconWidth+1 covers iconWidth+2 pixels, leaving one inner pixel
        // around a base-sized icon drawn at offset 1.
        g.drawRect(leftMargin, 0, iconWidth + 1, baseSize + 1);
        icon.paintIcon(this, g, leftMargin + iconLeft, iconTop);
    }

    public void setIcon(Icon i) {
        // A null icon is ignored and the previous icon stays.
        if (i == null)
            return;

        icon = i;
    }

    /** Shows the given icon from now on (the status-bar toggles show the icon of their state). */
    public void showIcon(Icon i) {
        setIcon(i);
        repaint();
    }
}
