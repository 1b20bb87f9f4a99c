// Stand-in: replaces JClass Chart's plotting area (com.klg.jclass.chart.JCChartArea), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * The part of the chart where the data is drawn: holds the X and Y axes and draws every
 * visible data view plainly (bars for bar types, slices for pie, lines with symbols else).
 */
public class JCChartArea extends JComponent implements Changeable
{
    private JCChart chart;
    private Vector xAxes = new Vector();
    private Vector yAxes = new Vector();
    private int depth = 0;
    private boolean inAction = false;
    private boolean fastAction = false;
    private Rectangle drawingArea = new Rectangle();

    public JCChartArea(JCChart chart)
    {
        this.chart = chart;
        JCAxis x = new JCAxis(false);
        JCAxis y = new JCAxis(true);
        x.setParentChart(chart);
        y.setParentChart(chart);
        xAxes.addElement(x);
        yAxes.addElement(y);
        setBackground(Color.white);
        setOpaque(true);
        setPreferredSize(new Dimension(300, 200));
    }

    public JCChart getChart() { return chart; }
    public Vector getXAxes() { return xAxes; }
    public Vector getYAxes() { return yAxes; }
    public JCAxis getXAxis(int i) { return (JCAxis) xAxes.elementAt(i); }
    public JCAxis getYAxis(int i) { return (JCAxis) yAxes.elementAt(i); }
    /** The X or Y axis of that name; null if none has it. */
    public JCAxis findAxisByName(String name)
    {
        for (int i = 0; i < xAxes.size() + yAxes.size(); i++) {
            JCAxis a = (JCAxis) (i < xAxes.size() ? xAxes.elementAt(i) : yAxes.elementAt(i - xAxes.size()));
            if (a.getName().equals(name))
                return a;
        }
        return null;
    }

    /** The component the data is plotted on. */
    public JComponent getPlotArea() { return this; }
    /** The rectangle inside the axes that was last drawn in. */
    public Rectangle getDrawingArea() { return new Rectangle(drawingArea); }
    /**
     * The depth is stored and halved into getDeltaX and getDeltaY, but paintComponent draws every
     * view flat; JClass Chart draws a 3D effect from the depth.
     */
    public int getDepth() { return depth; }
    public void setDepth(int d) { depth = d; setChanged(true, 0); }
    public boolean getInAction() { return inAction; }
    public void setInAction(boolean b) { inAction = b; }
    public boolean getFastAction() { return fastAction; }
    public void setFastAction(boolean b) { fastAction = b; }
    public int getDeltaX() { return depth / 2; }
    public int getDeltaY() { return depth / 2; }

    /** Draws (or, drawn again, takes away) the rubber band rectangle between two corners. */
    public void drawRubberBand(java.awt.Point a, java.awt.Point b)
    {
        Graphics g = getGraphics();
        if (g == null || a == null || b == null)
            return;
        g.setXORMode(getBackground());
        g.setColor(Color.black);
        g.drawRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(a.x - b.x), Math.abs(a.y - b.y));
        g.dispose();
    }

    /** Whether any data view is drawn as bars. */
    public boolean getHasBar()
    {
        for (int i = 0; i < chart.getNumDataViews(); i++) {
            int t = chart.getDataView(i).getChartType();
            if (t == JCChart.BAR || t == JCChart.STACKING_BAR)
                return true;
        }
        return false;
    }

    protected void paintComponent(Graphics g)
    {
        Insets in = getInsets();
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        FontMetrics fm = g.getFontMetrics();
        int left = in.left + fm.stringWidth("00000") + 8, top = in.top + 8;
        drawingArea = new Rectangle(left, top, getWidth() - left - in.right - 10, getHeight() - top - in.bottom - fm.getHeight() - 8);
        Rectangle r = drawingArea;
        if (r.width <= 0 || r.height <= 0)
            return;
        for (int v = 0; v < chart.getNumDataViews(); v++) {
            ChartDataView view = chart.getDataView(v);
            if (!view.isVisible())
                continue;
            if (view.getChartType() == JCChart.PIE) {
                drawPie(g, view, r);
                continue;
            }
            MinMax xr = new MinMax(), yr = new MinMax();
            for (int s = 0; s < view.getNumSeries(); s++) {
                ChartDataViewSeries ser = view.getSeries(s);
                double[] xs = ser.getX(), ys = ser.getY();
                for (int i = 0; ys != null && i < ys.length; i++) {
                    if (ys[i] == view.getHoleValue())
                        continue;
                    xr.include(xs != null && i < xs.length ? xs[i] : i);
                    yr.include(ys[i]);
                }
            }
            JCAxis xa = view.getXAxis() != null ? view.getXAxis() : getXAxis(0);
            JCAxis ya = view.getYAxis() != null ? view.getYAxis() : getYAxis(0);
            xa.fitTo(xr);
            ya.fitTo(yr);
            xa.setBounds(r.x, r.y, r.width, r.height);
            ya.setBounds(r.x, r.y, r.width, r.height);
            drawAxes(g, xa, ya, r, fm);
            boolean bars = view.getChartType() == JCChart.BAR || view.getChartType() == JCChart.STACKING_BAR;
            if (bars && view.getChartFormat() != null) {
                BarChartDraw draw = new BarChartDraw();
                draw.setDataObject(view, this);
                draw.recalc();
                draw.draw(g);
                continue;
            }
            // Every chart type besides pie and the bar types falls through to these plain lines
            // and symbols, area, hi-lo, candle, polar and radar included, whereas JClass Chart
            // draws each of those types in its own form.
            int n = view.getNumSeries();
            for (int s = 0; s < n; s++) {
                ChartDataViewSeries ser = view.getSeries(s);
                if (!ser.isVisible() || ser.getY() == null)
                    continue;
                double[] xs = ser.getX(), ys = ser.getY();
                JCChartStyle st = ser.getStyle();
                int px = 0, py = 0;
                boolean have = false;
                for (int i = 0; i < ys.length; i++) {
                    if (ys[i] == view.getHoleValue()) { have = false; continue; }
                    int x = xa.toPixel(xs != null && i < xs.length ? xs[i] : i, r.x, r.width);
                    int y = ya.toPixel(ys[i], r.y, r.height);
                    if (bars) {
                        int bw = Math.max(2, r.width / Math.max(1, ys.length * (n + 1)));
                        int bx = x - (n * bw) / 2 + s * bw;
                        int y0 = ya.toPixel(Math.max(ya.getMin(), 0), r.y, r.height);
                        st.getFillStyle().fillRect(g, bx, Math.min(y, y0), bw, Math.abs(y0 - y));
                        g.setColor(view.getOutlineColor());
                        g.drawRect(bx, Math.min(y, y0), bw, Math.abs(y0 - y));
                    } else {
                        g.setColor(st.getLineColor());
                        if (have)
                            st.getLineStyle().drawLine(g, px, py, x, y);
                        int sz = st.getSymbolSize();
                        // Any shape other than NONE is drawn as a filled square of the symbol
                        // size, unlike JClass Chart, which draws each named shape (dot, triangle,
                        // star and so on) as that shape.
                        if (st.getSymbolShape() != JCChartStyle.NONE) {
                            g.setColor(st.getSymbolColor());
                            g.fillRect(x - sz / 2, y - sz / 2, sz, sz);
                        }
                    }
                    px = x; py = y; have = true;
                }
            }
        }
    }

    private void drawAxes(Graphics g, JCAxis xa, JCAxis ya, Rectangle r, FontMetrics fm)
    {
        g.setColor(xa.getForeground());
        g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
        g.drawLine(r.x, r.y, r.x, r.y + r.height);
        JCValueLabel[] xl = xa.getGeneratedValueLabels();
        for (int i = 0; i < xl.length; i++) {
            int x = xa.toPixel(xl[i].getValue(), r.x, r.width);
            g.drawLine(x, r.y + r.height, x, r.y + r.height + 3);
            g.drawString(xl[i].getText(), x - fm.stringWidth(xl[i].getText()) / 2, r.y + r.height + 4 + fm.getAscent());
        }
        JCValueLabel[] yl = ya.getGeneratedValueLabels();
        for (int i = 0; i < yl.length; i++) {
            int y = ya.toPixel(yl[i].getValue(), r.y, r.height);
            g.drawLine(r.x - 3, y, r.x, y);
            g.drawString(yl[i].getText(), r.x - 5 - fm.stringWidth(yl[i].getText()), y + fm.getAscent() / 2);
        }
    }

    private void drawPie(Graphics g, ChartDataView view, Rectangle r)
    {
        double total = 0;
        for (int s = 0; s < view.getNumSeries(); s++) {
            double[] y = view.getSeries(s).getY();
            if (y != null && y.length > 0 && y[0] > 0)
                total += y[0];
        }
        if (total <= 0)
            return;
        int d = Math.min(r.width, r.height);
        int x = r.x + (r.width - d) / 2, y0 = r.y + (r.height - d) / 2;
        double start = 90;
        for (int s = 0; s < view.getNumSeries(); s++) {
            double[] y = view.getSeries(s).getY();
            if (y == null || y.length == 0 || y[0] <= 0)
                continue;
            int arc = (int) Math.round(y[0] * 360 / total);
            g.setColor(view.getSeries(s).getStyle().getFillColor());
            g.fillArc(x, y0, d, d, (int) start, arc);
            g.setColor(view.getOutlineColor());
            g.drawArc(x, y0, d, d, (int) start, arc);
            start += arc;
        }
    }

    public void setChanged(boolean changed, int what)
    {
        if (chart != null)
            chart.setChanged(changed, what);
        else
            repaint();
    }
}
