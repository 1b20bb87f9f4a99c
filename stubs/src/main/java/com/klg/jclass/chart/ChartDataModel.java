// Stand-in: replaces JClass Chart's data model (com.klg.jclass.chart.ChartDataModel), not served by any registry.
package com.klg.jclass.chart;

/**
 * The data a ChartDataView shows: a number of series, each an array of x and of y values.
 */
public interface ChartDataModel
{
    int getNumSeries();

    double[] getXSeries(int index);

    double[] getYSeries(int index);
}
