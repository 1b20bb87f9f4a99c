// Stand-in: replaces JClass Chart's candle chart format (com.klg.jclass.chart.JCCandleChartFormat), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Color;
import java.io.Serializable;
import java.util.Vector;

/**
 * Settings of a candle chart: per candle series (four data series each) the outline, rising,
 * falling and hi-lo styles, and whether candles are drawn complex (styles of their own).
 */
public class JCCandleChartFormat implements JCChartTypeFormat, Serializable
{
    private ChartDataView parent;
    private boolean complex = false;
    private Vector outline = new Vector();
    private Vector rising = new Vector();
    private Vector falling = new Vector();
    private Vector hilo = new Vector();

    public JCCandleChartFormat()
    {
        this(null);
    }

    public JCCandleChartFormat(ChartDataView parent)
    {
        this.parent = parent;
    }

    public ChartDataView getParent() { return parent; }
    public boolean isComplex() { return complex; }

    public void setComplex(boolean complex)
    {
        this.complex = complex;
        if (parent != null)
            parent.setChanged(true, 0);
    }

    public JCChartStyle getCandleOutlineStyle(int i) { return style(outline, i, Color.black); }
    public JCChartStyle getRisingCandleStyle(int i) { return style(rising, i, Color.white); }
    public JCChartStyle getFallingCandleStyle(int i) { return style(falling, i, Color.black); }
    public JCChartStyle getHiloStyle(int i) { return style(hilo, i, Color.black); }

    private JCChartStyle style(Vector list, int i, Color c)
    {
        while (list.size() <= i) {
            JCChartStyle s = new JCChartStyle(new JCFillStyle(c, JCFillStyle.SOLID), new JCLineStyle(1, Color.black, JCLineStyle.SOLID));
            s.setParent(parent);
            list.addElement(s);
        }
        return (JCChartStyle) list.elementAt(i);
    }
}
