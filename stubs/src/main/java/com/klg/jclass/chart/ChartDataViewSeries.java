// Stand-in: replaces JClass Chart's data series (com.klg.jclass.chart.ChartDataViewSeries), not served by any registry.
package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * One series of a ChartDataView: its x and y values, label, style and visibility.
 */
public class ChartDataViewSeries implements Changeable, Serializable
{
    private double[] x;
    private double[] y;
    private ChartDataView parent;
    private String label = null;
    private JCChartStyle style = null;
    private boolean visible = true;
    private boolean visibleInLegend = true;
    private int drawingOrder = 0;

    public ChartDataViewSeries(double[] x, double[] y, ChartDataView parent)
    {
        this.x = x;
        this.y = y;
        this.parent = parent;
    }

    public ChartDataView getParent() { return parent; }

    /** The series' own x values, or the ones its view shares. */
    public double[] getX() { return x != null ? x : parent == null ? null : parent.getX(); }
    public void setX(double[] x) { this.x = x; setChanged(true, 0); }
    public double[] getY() { return y; }
    public void setY(double[] y) { this.y = y; setChanged(true, 0); }

    /** The x value of point i (the point number when there are no x values). */
    public double getX(int i)
    {
        double[] xs = getX();
        return xs != null && i >= 0 && i < xs.length ? xs[i] : i;
    }

    /** The y value of point i; the view's hole value where there is none. */
    public double getY(int i)
    {
        return y != null && i >= 0 && i < y.length ? y[i] : parent == null ? Double.MAX_VALUE : parent.getHoleValue();
    }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; setChanged(true, 2); }

    public JCChartStyle getStyle()
    {
        if (style == null)
            style = JCChartStyle.makeDefault(parent == null ? null : parent.getParent(), this, true);
        return style;
    }

    public void setStyle(JCChartStyle style)
    {
        this.style = style;
        style.setParent(this);
        setChanged(true, 17);
    }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; setChanged(true, 2); }
    public boolean isVisibleInLegend() { return visibleInLegend; }
    public void setVisibleInLegend(boolean v) { visibleInLegend = v; setChanged(true, 2); }
    public int getDrawingOrder() { return drawingOrder; }
    public void setDrawingOrder(int order) { drawingOrder = order; setChanged(true, 0); }

    public void setChanged(boolean changed, int what)
    {
        if (parent != null)
            parent.setChanged(changed, what);
    }
}
