// Stand-in: replaces JClass Chart's editable data model (com.klg.jclass.chart.EditableChartDataModel), not served by any registry.
package com.klg.jclass.chart;

/**
 * Chart data whose values can be changed one at a time; answers whether the change was taken.
 */
public interface EditableChartDataModel extends ChartDataModel
{
    boolean setDataItem(int series, int point, double value);
}
