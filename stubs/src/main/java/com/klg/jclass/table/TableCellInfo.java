// Stand-in: replaces JClass LiveTable's cell info (com.klg.jclass.table), not served by any registry.
package com.klg.jclass.table;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * The cell info of a table: the cell's style values and its drawing area.
 */
public class TableCellInfo implements TableCellInfoModel
{
    private JCTable table;
    private CellStyleModel style;
    private int row, column;

    public void initialize(JCTable table, Object value, int row, int column)
    {
        this.table = table;
        this.row = row;
        this.column = column;
        style = table.getCellStyle(row, column);
    }

    public int getRow() { return row; }
    public int getColumn() { return column; }
    public Color getBackground() { return style.getBackground(); }
    public Color getForeground() { return style.getForeground(); }
    public Color getSelectedBackground() { return table.getSelectedBackground(); }
    public Color getSelectedForeground() { return table.getSelectedForeground(); }
    public Font getFont() { return style.getFont(); }
    public int getHorizontalAlignment() { return style.getHorizontalAlignment(); }
    public int getVerticalAlignment() { return style.getVerticalAlignment(); }
    public int getClipHints() { return style.getClipHints(); }
    public Insets getMarginInsets() { return new Insets(table.getTextHeightOffset(), table.getTextWidthOffset(), table.getTextHeightOffset(), table.getTextWidthOffset()); }

    public Rectangle getDrawingArea()
    {
        CellLayout l = table.getCellLayout();
        return new Rectangle(0, 0, Math.max(0, l.getWidth(column)), Math.max(0, l.getHeight(row)));
    }

    public boolean isEditable() { return style.isEditable(); }
}
