// Stand-in: replaces JClass LiveTable's table component (com.klg.jclass.table.JCTable), not served by any registry.
package com.klg.jclass.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A plain table: a grid of values (TableDataView) with row and column labels, per-cell styles
 * (cell, then row, column, then the table default), sizes worked out by CellSizeHandler,
 * spanned cells, components in cells, and a selected range.
 * Row or column ALL (-997) stands for every row or column.
 */
public class JCTable extends JComponent
{
    public static final int ALL = -997;
    public static final int NOVALUE = -999;

    protected TableDataView dataView = new TableDataView(this);
    protected CellLayout cellLayout = new CellLayout();
    protected CellSizeList columnWidths = new CellSizeList(new CellSize(NOVALUE));
    protected CellSizeList rowHeights = new CellSizeList(new CellSize(NOVALUE));
    protected Vector moveables = new Vector();
    protected Vector spanHandler = null;
    protected boolean repaint_enabled = true;
    protected int variable_estimate_count = ALL;
    protected CellAreaHandler cellAreaHandler = new CellAreaHandler();

    private Hashtable styles = new Hashtable();
    private Hashtable userData = new Hashtable();
    private Hashtable components = new Hashtable();
    private CellStyleModel defaultStyle = new JCCellStyle();
    private CellStyleModel labelStyle = new JCCellStyle();
    private CellBorderModel frameBorder = new JCCellBorder(JCCellBorder.BORDER_IN);
    private int frameBorderWidth = 2, cellBorderWidth = 1, allowResizeBy = 0;
    private int charWidth = 10, charHeight = 1, textWidthOffset = 2, textHeightOffset = 1;
    private int frozenRows = 0, frozenColumns = 0;
    private Color focusColor = Color.black;
    private Color selectedBackground = new Color(0, 0, 128), selectedForeground = Color.white;
    private boolean columnLabelDisplay = true, rowLabelDisplay = true, trackCursor = true, traverseCycle = true;
    private boolean recalcRequired = true;
    private JCCellRange selection = null;

    public JCTable()
    {
        this(0, 0);
    }

    public JCTable(int rows, int columns)
    {
        dataView.setSize(rows, columns);
        labelStyle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        setOpaque(true);
    }

    public TableDataView getDataView() { return dataView; }
    public CellLayout getCellLayout() { return cellLayout; }
    public CellAreaHandler getCellAreaHandler() { return cellAreaHandler; }
    public int getNumRows() { return dataView.getNumRows(); }
    public int getNumColumns() { return dataView.getNumColumns(); }

    public void setCell(int row, int column, Object value)
    {
        dataView.setObject(row, column, value);
        setRecalcRequired(true);
    }

    private static String key(int row, int column) { return row + "," + column; }

    /** The style of the cell: its own, else its row's, its column's, the label or the default style. */
    public CellStyleModel getCellStyle(int row, int column)
    {
        CellStyleModel s = (CellStyleModel) styles.get(key(row, column));
        if (s == null) s = (CellStyleModel) styles.get(key(row, ALL));
        if (s == null) s = (CellStyleModel) styles.get(key(ALL, column));
        if (s == null && (row == -1 || column == -1)) s = labelStyle;
        if (s == null) s = (CellStyleModel) styles.get(key(ALL, ALL));
        return s != null ? s : defaultStyle;
    }

    /** A style of the cell's own to change: the one set for it, or a copy of the one it uses. */
    public CellStyleModel getUniqueCellStyle(int row, int column)
    {
        CellStyleModel s = (CellStyleModel) styles.get(key(row, column));
        return s != null ? s : (CellStyleModel) getCellStyle(row, column).clone();
    }

    public void setCellStyle(int row, int column, CellStyleModel style)
    {
        if (style == null) styles.remove(key(row, column));
        else styles.put(key(row, column), style);
        setRecalcRequired(true);
    }

    public Object getUserData(int row, int column) { return userData.get(key(row, column)); }

    public void setUserData(int row, int column, Object data)
    {
        if (data == null) userData.remove(key(row, column));
        else userData.put(key(row, column), data);
    }

    public Component getComponent(int row, int column) { return (Component) components.get(key(row, column)); }

    public void setComponent(int row, int column, Component c)
    {
        Component old = getComponent(row, column);
        if (old != null) { remove(old); components.remove(key(row, column)); }
        if (c != null) { components.put(key(row, column), c); add(c); }
        setRecalcRequired(true);
    }

    public CellSize getColumnCellSize(int column) { return columnWidths.get(column); }
    public CellSize getRowCellSize(int row) { return rowHeights.get(row); }
    public void setColumnCellSize(int column, CellSize s) { columnWidths.set(column, s); setRecalcRequired(true); }
    public void setRowCellSize(int row, CellSize s) { rowHeights.set(row, s); setRecalcRequired(true); }

    /** The spanned range holding the cell, or null. */
    public JCCellRange getSpannedRange(int row, int column)
    {
        for (int i = 0; spanHandler != null && i < spanHandler.size(); i++) {
            JCCellRange r = (JCCellRange) spanHandler.elementAt(i);
            if (r.inRange(row, column))
                return r;
        }
        return null;
    }

    public void addSpannedRange(JCCellRange range)
    {
        if (spanHandler == null)
            spanHandler = new Vector();
        spanHandler.addElement(range);
        setRecalcRequired(true);
    }

    public boolean isSelected(int row, int column) { return selection != null && selection.inRange(row, column); }
    public void setSelection(JCCellRange range) { selection = range; repaint(); }
    public Color getSelectedBackground() { return selectedBackground; }
    public Color getSelectedForeground() { return selectedForeground; }

    public int getCharWidth(int column) { return charWidth; }
    public void setCharWidth(int w) { charWidth = w; setRecalcRequired(true); }
    public int getCharHeight(int row) { return charHeight; }
    public void setCharHeight(int h) { charHeight = h; setRecalcRequired(true); }
    public int getTextWidthOffset() { return textWidthOffset; }
    public int getTextHeightOffset() { return textHeightOffset; }
    public int getFrozenRows() { return frozenRows; }
    public void setFrozenRows(int n) { frozenRows = n; repaint(); }
    public int getFrozenColumns() { return frozenColumns; }
    public void setFrozenColumns(int n) { frozenColumns = n; repaint(); }

    public int getAllowResizeBy() { return allowResizeBy; }
    public void setAllowResizeBy(int v) { allowResizeBy = v; }
    public int getCellBorderWidth() { return cellBorderWidth; }
    public void setCellBorderWidth(int w) { cellBorderWidth = w; setRecalcRequired(true); }
    public CellBorderModel getFrameBorder() { return frameBorder; }
    public void setFrameBorder(CellBorderModel b) { frameBorder = b; repaint(); }
    public int getFrameBorderWidth() { return frameBorderWidth; }
    public void setFrameBorderWidth(int w) { frameBorderWidth = w; revalidate(); repaint(); }
    public Color getFocusColor() { return focusColor; }
    public void setFocusColor(Color c) { focusColor = c; repaint(); }
    public boolean isColumnLabelDisplay() { return columnLabelDisplay; }
    public void setColumnLabelDisplay(boolean b) { columnLabelDisplay = b; setRecalcRequired(true); }
    public boolean isRowLabelDisplay() { return rowLabelDisplay; }
    public void setRowLabelDisplay(boolean b) { rowLabelDisplay = b; setRecalcRequired(true); }
    public boolean isTrackCursor() { return trackCursor; }
    public void setTrackCursor(boolean b) { trackCursor = b; }
    public boolean isTraverseCycle() { return traverseCycle; }
    public void setTraverseCycle(boolean b) { traverseCycle = b; }
    public boolean isRepaintEnabled() { return repaint_enabled; }

    public void setRepaintEnabled(boolean b)
    {
        repaint_enabled = b;
        if (b)
            repaint();
    }

    /** Asks for the sizes to be worked out again at the next paint. */
    public void setRecalcRequired(boolean b)
    {
        recalcRequired = b;
        if (b) {
            revalidate();
            repaint();
        }
    }

    /** Tells the table that a row (16) or column (32) came in; sizes are worked out again. */
    public void requestChange(int what, int row, int column)
    {
        setRecalcRequired(true);
    }

    private void recalc()
    {
        if (recalcRequired && repaint_enabled && !CellSizeHandler.noGraphics(this)) {
            recalcRequired = false;
            CellSizeHandler.calcColumnWidths(this, -998, 0, -998, 0);
            CellSizeHandler.calcRowHeights(this, -998, 0, -998, 0);
        }
    }

    public Dimension getPreferredSize()
    {
        if (isPreferredSizeSet())
            return super.getPreferredSize();
        recalc();
        int w = cellLayout.getTotal(true, -1, getNumColumns() - 1), h = cellLayout.getTotal(false, -1, getNumRows() - 1);
        return new Dimension(w + 2 * frameBorderWidth, h + 2 * frameBorderWidth);
    }

    protected void paintComponent(Graphics g)
    {
        if (!repaint_enabled)
            return;
        recalc();
        g.setColor(getBackground() != null ? getBackground() : Color.lightGray);
        g.fillRect(0, 0, getWidth(), getHeight());
        int y = frameBorderWidth;
        for (int row = -1; row < getNumRows(); row++) {
            int h = Math.max(0, cellLayout.getHeight(row));
            int x = frameBorderWidth;
            for (int col = -1; col < getNumColumns() && h > 0; col++) {
                int w = Math.max(0, cellLayout.getWidth(col));
                if (w > 0)
                    paintCell(g, row, col, new Rectangle(x, y, w, h));
                x += w;
            }
            y += h;
        }
        if (frameBorder != null)
            frameBorder.drawBorder(g, getBackground() != null ? getBackground() : Color.lightGray, 15, 0, 0, getWidth(), getHeight(), frameBorderWidth);
    }

    private void paintCell(Graphics g, int row, int col, Rectangle r)
    {
        CellStyleModel s = getCellStyle(row, col);
        boolean sel = isSelected(row, col);
        g.setColor(sel ? selectedBackground : s.getBackground());
        g.fillRect(r.x, r.y, r.width, r.height);
        Object value = dataView.getObject(row, col);
        if (value != null && getComponent(row, col) == null) {
            g.setFont(s.getFont());
            FontMetrics fm = g.getFontMetrics();
            String text = value.toString();
            int tx = r.x + textWidthOffset;
            if (s.getHorizontalAlignment() == javax.swing.SwingConstants.CENTER)
                tx = r.x + (r.width - fm.stringWidth(text)) / 2;
            else if (s.getHorizontalAlignment() == javax.swing.SwingConstants.RIGHT)
                tx = r.x + r.width - textWidthOffset - fm.stringWidth(text);
            g.setColor(sel ? selectedForeground : s.getForeground());
            Graphics cg = g.create(r.x, r.y, r.width, r.height);
            cg.setColor(g.getColor());
            cg.setFont(g.getFont());
            cg.drawString(text, tx - r.x, textHeightOffset + fm.getAscent());
            cg.dispose();
        }
        Component c = getComponent(row, col);
        if (c != null)
            c.setBounds(r);
        if (s.getCellBorder() != null)
            s.getCellBorder().drawBorder(g, s.getBackground(), s.getCellBorderSides(), r.x, r.y, r.width, r.height, cellBorderWidth);
    }
}
