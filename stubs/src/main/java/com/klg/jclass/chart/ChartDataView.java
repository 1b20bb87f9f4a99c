// Stand-in: replaces JClass Chart's data view (com.klg.jclass.chart.ChartDataView), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Color;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * One set of series drawn in one way (chart type) against one X and one Y axis: holds the
 * data source, the series, the point labels and the type's format.
 */
public class ChartDataView implements Changeable, Serializable
{
    private JCChart parent;
    private int chartType;
    private JCChartTypeFormat chartFormat = null;
    private Vector series = new Vector();
    private Vector pointLabels = new Vector();
    private double[] x = null;
    private ChartDataModel dataSource = null;
    private Color outlineColor = Color.black;
    private String name = "";
    private boolean visible = true;
    private boolean visibleInLegend = true;
    private boolean inverted = false;
    private boolean batched = false;
    private boolean autoLabel = false;
    private boolean bufferPlotData = true;
    private boolean fastUpdate = false;
    private boolean drawFrontPlane = false;
    private double holeValue = Double.MAX_VALUE;
    private JCAxis xaxis = null;
    private JCAxis yaxis = null;

    public ChartDataView()
    {
        this(null, JCChart.PLOT);
    }

    public ChartDataView(JCChart parent, int chartType)
    {
        this.parent = parent;
        this.chartType = chartType;
        if (parent != null) {
            xaxis = parent.getChartArea().getXAxis(0);
            yaxis = parent.getChartArea().getYAxis(0);
        }
    }

    public JCChart getParent() { return parent; }
    public void setParent(JCChart parent) { this.parent = parent; }

    public int getChartType() { return chartType; }

    public void setChartType(int type)
    {
        if (type != chartType)
            chartFormat = null;
        chartType = type;
        setChanged(true, 2);
    }

    /** The settings of the current chart type (pie, candle); null for types that have none. */
    public JCChartTypeFormat getChartFormat()
    {
        if (chartFormat == null) {
            if (chartType == JCChart.PIE)
                chartFormat = new JCPieChartFormat(this);
            else if (chartType == JCChart.BAR || chartType == JCChart.STACKING_BAR)
                chartFormat = new JCBarChartFormat(this);
            else if (chartType == JCChart.CANDLE)
                chartFormat = new JCCandleChartFormat(this);
        }
        return chartFormat;
    }

    /** Series per data item: 4 for candle and hi-lo-open-close, 2 for hi-lo, else 1. */
    public int getNumSeriesPerData()
    {
        if (chartType == JCChart.CANDLE || chartType == JCChart.HILO_OPEN_CLOSE)
            return 4;
        return chartType == JCChart.HILO ? 2 : 1;
    }

    public ChartDataModel getDataSource() { return dataSource; }

    /** Takes the data source and loads its series, labels and name into the view. */
    public void setDataSource(ChartDataModel source)
    {
        dataSource = source;
        new DataHandler(this).reset();
    }

    public int getNumSeries() { return series.size(); }
    public List getSeries() { return series; }
    public ChartDataViewSeries getSeries(int i) { return i < 0 || i >= series.size() ? null : (ChartDataViewSeries) series.elementAt(i); }

    public void setSeries(List list)
    {
        series = new Vector(list);
        setChanged(true, 2);
    }

    public void addSeries(ChartDataViewSeries s)
    {
        series.addElement(s);
        setChanged(true, 2);
    }

    /** Inserts an empty series before the given one and returns it. */
    public ChartDataViewSeries addSeries(int before)
    {
        ChartDataViewSeries s = new ChartDataViewSeries(null, null, this);
        series.insertElementAt(s, Math.max(0, Math.min(before, series.size())));
        setChanged(true, 2);
        return s;
    }

    public void removeSeries(int i)
    {
        if (i >= 0 && i < series.size())
            series.removeElementAt(i);
        setChanged(true, 2);
    }

    /** The visible series. */
    public List getVisibleDataSeries()
    {
        Vector v = new Vector();
        for (int i = 0; i < series.size(); i++)
            if (getSeries(i).isVisible())
                v.addElement(getSeries(i));
        return v;
    }

    /** First and last point number with data (as x and y); null with no points. */
    public java.awt.Point getFirstLast()
    {
        int n = 0;
        for (int i = 0; i < series.size(); i++)
            if (getSeries(i).getY() != null)
                n = Math.max(n, getSeries(i).getY().length);
        return n == 0 ? null : new java.awt.Point(0, n - 1);
    }

    /** Widens the ranges to take in every x and y value of the visible series (holes left out). */
    public void getDataBounds(MinMax xl, MinMax yl)
    {
        for (int s = 0; s < series.size(); s++) {
            ChartDataViewSeries ser = getSeries(s);
            if (!ser.isVisible() || ser.getY() == null)
                continue;
            for (int i = 0; i < ser.getY().length; i++) {
                double xv = ser.getX(i), yv = ser.getY(i);
                if (xv == holeValue || yv == holeValue)
                    continue;
                xl.include(xv);
                yl.include(yv);
            }
        }
    }

    public MinMax getXLimits()
    {
        MinMax x = new MinMax(), y = new MinMax();
        getDataBounds(x, y);
        return x;
    }

    public MinMax getYLimits()
    {
        MinMax x = new MinMax(), y = new MinMax();
        getDataBounds(x, y);
        return y;
    }

    public double[] getX() { return x; }
    public void setX(double[] x) { this.x = x; }

    public List getPointLabels() { return pointLabels; }
    public void setPointLabels(List labels) { pointLabels = new Vector(labels); setChanged(true, 2); }

    public void setPointLabel(int i, String label)
    {
        while (pointLabels.size() <= i)
            pointLabels.addElement("");
        pointLabels.setElementAt(label, i);
        setChanged(true, 2);
    }

    public String getName() { return name; }
    public void setName(String n) { name = n; setChanged(true, 2); }
    public Color getOutlineColor() { return outlineColor; }
    public void setOutlineColor(Color c) { outlineColor = c; setChanged(true, 0); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; setChanged(true, 2); }
    public boolean isVisibleInLegend() { return visibleInLegend; }
    public void setVisibleInLegend(boolean v) { visibleInLegend = v; setChanged(true, 2); }
    public boolean isInverted() { return inverted; }
    public void setInverted(boolean v) { inverted = v; setChanged(true, 2); }
    public boolean isBatched() { return batched; }

    /** While batched, changes are not passed on; ending a batch passes one. */
    public void setBatched(boolean b)
    {
        boolean was = batched;
        batched = b;
        if (was && !b)
            setChanged(true, 2);
    }

    public boolean getAutoLabel() { return autoLabel; }
    public void setAutoLabel(boolean b) { autoLabel = b; setChanged(true, 2); }
    public boolean getBufferPlotData() { return bufferPlotData; }
    public void setBufferPlotData(boolean b) { bufferPlotData = b; }
    public boolean getFastUpdate() { return fastUpdate; }
    public void setFastUpdate(boolean b) { fastUpdate = b; }
    public boolean getDrawFrontPlane() { return drawFrontPlane; }
    public void setDrawFrontPlane(boolean b) { drawFrontPlane = b; setChanged(true, 0); }
    public double getHoleValue() { return holeValue; }
    public void setHoleValue(double v) { holeValue = v; setChanged(true, 0); }
    public JCAxis getXAxis() { return xaxis; }
    public void setXAxis(JCAxis a) { xaxis = a; setChanged(true, 2); }
    public JCAxis getYAxis() { return yaxis; }
    public void setYAxis(JCAxis a) { yaxis = a; setChanged(true, 2); }

    public void setChanged(boolean changed)
    {
        setChanged(changed, 2);
    }

    public void setChanged(boolean changed, int what)
    {
        if (!batched && parent != null)
            parent.setChanged(changed, what);
    }
}
