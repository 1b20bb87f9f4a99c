// Stand-in: replaces JClass Chart's legend (com.klg.jclass.chart.JCLegend), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The legend beside the chart area: one column of entries per data view (the view's name as
 * title, then one entry per series with its color), placed at an anchor.
 * The anchor's high nibble is the band (16 top, 32 bottom), the low nibble the side (1 east,
 * 2 west).
 */
public class JCLegend extends JComponent implements Changeable
{
    public static final int CENTER = 0, EAST = 1, WEST = 2, NORTH = 16, NORTHEAST = 17, NORTHWEST = 18;
    public static final int SOUTH = 32, SOUTHEAST = 33, SOUTHWEST = 34;
    public static final int SYMBOL = 12, GAP = 4;

    protected JCChart chart = null;
    protected int anchor = EAST;
    protected boolean vertical = true;
    protected List itemList = new Vector();

    public JCLegend()
    {
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        setFont(new Font("Dialog", Font.PLAIN, 11));
        setForeground(java.awt.Color.black);
    }

    public void setChart(JCChart chart) { this.chart = chart; }
    public JCChart getChart() { return chart; }
    public int getAnchor() { return anchor; }
    public void setAnchor(int a) { anchor = a; setChanged(true, 2); }
    public boolean isVertical() { return vertical; }
    public void setVertical(boolean v) { vertical = v; setChanged(true, 2); }

    public boolean isTitleItem(JCLegendItem item)
    {
        return item != null && item.style == null;
    }

    /** One list of entries per visible data view: its title, then its visible series. */
    protected List buildItems(FontMetrics fm)
    {
        Vector items = new Vector();
        for (int v = 0; chart != null && v < chart.getNumDataViews(); v++) {
            ChartDataView view = chart.getDataView(v);
            if (!view.isVisible() || !view.isVisibleInLegend())
                continue;
            Vector list = new Vector();
            list.addElement(item(view.getName(), null, fm));
            for (int s = 0; s < view.getNumSeries(); s++) {
                ChartDataViewSeries series = view.getSeries(s);
                if (series.isVisible() && series.isVisibleInLegend())
                    list.addElement(item(series.getLabel() == null ? "Series " + (s + 1) : series.getLabel(), series.getStyle(), fm));
            }
            items.addElement(list);
        }
        return items;
    }

    private JCLegendItem item(String text, JCChartStyle style, FontMetrics fm)
    {
        JCLegendItem item = new JCLegendItem();
        item.contents = text == null ? "" : text;
        item.style = style;
        String s = item.contents.toString();
        item.textDim = s.length() == 0 ? new Dimension(0, 0) : new Dimension(fm.stringWidth(s), fm.getHeight());
        return item;
    }

    /** Places the entries, one column (or row when not vertical) per list; returns the size. */
    public Dimension layoutLegend(List items, boolean vertical, Font f)
    {
        int x = 0, y = 0, w = 0, h = 0;
        for (int i = 0; i < items.size(); i++) {
            List list = (List) items.get(i);
            int colW = 0, colH = 0;
            for (int j = 0; j < list.size(); j++) {
                JCLegendItem it = (JCLegendItem) list.get(j);
                int iw = it.textDim.width + (isTitleItem(it) ? 0 : SYMBOL + GAP);
                int ih = Math.max(it.textDim.height, isTitleItem(it) ? 0 : SYMBOL);
                if (vertical) {
                    it.pos = new Point(x, y + colH);
                    colH += ih + (ih > 0 ? GAP : 0);
                    colW = Math.max(colW, iw);
                } else {
                    it.pos = new Point(x + colW, y);
                    colW += iw + (iw > 0 ? GAP * 2 : 0);
                    colH = Math.max(colH, ih);
                }
            }
            if (vertical) { x += colW + GAP * 2; w = x; h = Math.max(h, colH); }
            else { y += colH + GAP; h = y; w = Math.max(w, colW); }
        }
        return new Dimension(w, h);
    }

    public Dimension getPreferredSize()
    {
        if (isPreferredSizeSet())
            return super.getPreferredSize();
        FontMetrics fm = getFontMetrics(getFont());
        itemList = buildItems(fm);
        Dimension d = layoutLegend(itemList, vertical, getFont());
        java.awt.Insets in = getInsets();
        return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
    }

    protected void paintComponent(Graphics g)
    {
        FontMetrics fm = g.getFontMetrics(getFont());
        itemList = buildItems(fm);
        layoutLegend(itemList, vertical, getFont());
        java.awt.Insets in = getInsets();
        g.setFont(getFont());
        for (int i = 0; i < itemList.size(); i++) {
            List list = (List) itemList.get(i);
            for (int j = 0; j < list.size(); j++) {
                JCLegendItem it = (JCLegendItem) list.get(j);
                int x = in.left + it.pos.x, y = in.top + it.pos.y;
                if (!isTitleItem(it)) {
                    it.style.getFillStyle().fillRect(g, x, y, SYMBOL, SYMBOL);
                    x += SYMBOL + GAP;
                }
                g.setColor(getForeground());
                g.drawString(it.contents.toString(), x, y + fm.getAscent());
            }
        }
    }

    public void setChanged(boolean changed, int what)
    {
        if (what == 2)
            revalidate();
        repaint();
    }
}
