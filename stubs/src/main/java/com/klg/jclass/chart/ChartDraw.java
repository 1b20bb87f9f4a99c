// Stand-in: replaces JClass Chart's per-type drawing base (com.klg.jclass.chart.ChartDraw), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Base of the classes that draw one data view in one chart type: holds the view, the chart
 * area, the axes and series it draws with (taken again by recalc), and draws the grid lines
 * that pass behind the 3D bars, interleaved with them.
 */
abstract class ChartDraw implements Serializable
{
    protected ChartDataView dataObject = null;
    protected JCChartArea chartArea = null;
    protected JCAxis xaxis = null;
    protected JCAxis yaxis = null;
    protected boolean inverted = false;
    protected boolean drawFront = true;
    protected double holeValue = Double.MAX_VALUE;
    protected List seriesList = new Vector();
    protected int numActiveDataSeries = 0;

    public void setDataObject(ChartDataView view, JCChartArea area)
    {
        dataObject = view;
        chartArea = area;
    }

    /** Takes the view's axes, series and hole value again. */
    public void recalc()
    {
        xaxis = dataObject.getXAxis();
        yaxis = dataObject.getYAxis();
        inverted = xaxis != null && xaxis.isVertical();
        holeValue = dataObject.getHoleValue();
        seriesList = dataObject.getSeries();
        numActiveDataSeries = 0;
        for (int i = 0; i < seriesList.size(); i++)
            if (((ChartDataViewSeries) seriesList.get(i)).isVisible())
                numActiveDataSeries++;
    }

    public abstract void draw(Graphics g);

    abstract JCDataIndex pick(Point p, int tolerance);

    /**
     * Whether the Y grid is drawn around the bar spanning begin..end: 0 no grid, 2 draw it
     * after this bar (finishDrawYAxisTroughGrid).
     */
    protected int tryDrawYAxisTroughGrid(Graphics g, int dx, int dy, JCAxis yaxis, int begin, int end)
    {
        return yaxis != null && yaxis.isGridVisible() && yaxis.getGridLineList() != null ? 2 : 0;
    }

    /** Draws the Y grid lines on the back plane. */
    protected void finishDrawYAxisTroughGrid(Graphics g, int dx, int dy, JCAxis yaxis, int yReversed, double y, double yOrigin)
    {
        double[] grid = yaxis.getGridLineList();
        JCLineStyle style = yaxis.getGridStyle().getLineStyle();
        for (int i = 0; grid != null && i < grid.length; i++) {
            int p = yaxis.toPixel(grid[i], false);
            if (inverted)
                style.draw(g, p, xaxis.getTop(), p, xaxis.getTop() + xaxis.getHeight());
            else
                style.draw(g, xaxis.getLeft() + dx, p, xaxis.getLeft() + xaxis.getWidth() + dx, p);
        }
    }

    /**
     * Draws the X grid lines from index on (by step) that lie before the bar ending at end;
     * returns the index of the first line not drawn.
     */
    protected int drawXAxisTroughGrid(Graphics g, int dx, int dy, JCAxis xaxis, int yReversed, double xAxisPos,
                                      int begin, int end, double y, double yOrigin, double[] grid,
                                      int index, int step, JCLineStyle style)
    {
        while (grid != null && index >= 0 && index < grid.length) {
            int p = xaxis.toPixel(grid[index], false);
            if (step > 0 ? p > end : p < begin)
                break;
            drawXGridLine(g, p, dy, style);
            index += step;
        }
        return index;
    }

    /** Draws the X grid lines left from index on and, if not yet drawn, the Y grid lines. */
    protected void finalDrawAxisTroughGrid(Graphics g, JCAxis xaxis, JCAxis yaxis, int reverse, boolean yGridPending,
                                           double[] grid, int index, int incr, JCLineStyle style)
    {
        int dy = chartArea == null ? 0 : chartArea.getDeltaY();
        for (; grid != null && index >= 0 && index < grid.length; index += incr)
            drawXGridLine(g, xaxis.toPixel(grid[index], false), dy, style);
        if (!yGridPending && yaxis.isGridVisible())
            finishDrawYAxisTroughGrid(g, chartArea == null ? 0 : chartArea.getDeltaX(), dy, yaxis, 0, 0, 0);
    }

    private void drawXGridLine(Graphics g, int p, int dy, JCLineStyle style)
    {
        if (style == null)
            return;
        if (inverted)
            style.draw(g, yaxis.getLeft(), p, yaxis.getLeft() + yaxis.getWidth(), p);
        else
            style.draw(g, p, yaxis.getTop() - dy, p, yaxis.getTop() + yaxis.getHeight() - dy);
    }
}
