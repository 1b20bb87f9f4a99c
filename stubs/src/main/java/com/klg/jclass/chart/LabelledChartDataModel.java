// Stand-in: replaces JClass Chart's labelled data model (com.klg.jclass.chart.LabelledChartDataModel), not served by any registry.
package com.klg.jclass.chart;

/**
 * Chart data that also names its points, its series and itself.
 */
public interface LabelledChartDataModel extends ChartDataModel
{
    String[] getPointLabels();

    String[] getSeriesLabels();

    String getDataSourceName();
}
