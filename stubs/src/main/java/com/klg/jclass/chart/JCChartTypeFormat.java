// Stand-in: replaces JClass Chart's chart-type format marker (com.klg.jclass.chart.JCChartTypeFormat), not served by any registry.
package com.klg.jclass.chart;

/**
 * The settings particular to one chart type (pie, bar, candle ...) that a ChartDataView holds.
 */
public interface JCChartTypeFormat
{
}
