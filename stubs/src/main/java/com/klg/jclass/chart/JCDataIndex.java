// Stand-in: replaces JClass Chart's data point index (com.klg.jclass.chart.JCDataIndex), not served by any registry.
package com.klg.jclass.chart;

/**
 * Names one data point (view, series, point number) as found by a pick, and how far the
 * picked pixel was from it.
 */
public class JCDataIndex
{
    public ChartDataView dataView;
    public ChartDataViewSeries series;
    public int seriesIndex;
    public int point;
    public int distance = Integer.MAX_VALUE;

    public JCDataIndex(int point, ChartDataViewSeries series, int seriesIndex)
    {
        this.point = point;
        this.series = series;
        this.seriesIndex = seriesIndex;
        this.dataView = series == null ? null : series.getParent();
    }
}
