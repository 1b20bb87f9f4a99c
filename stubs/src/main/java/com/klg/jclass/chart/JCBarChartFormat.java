// Stand-in: replaces JClass Chart's bar chart format (com.klg.jclass.chart.JCBarChartFormat), not served by any registry.
package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * Settings of a bar chart: the cluster width (percent of the space between points the bars
 * of one point take, 0 draws no bars) and how much neighbouring bars overlap (percent).
 */
public class JCBarChartFormat implements JCChartTypeFormat, Serializable
{
    int clusterWidth = 80;
    int clusterOverlap = 0;
    private ChartDataView parent;

    public JCBarChartFormat(ChartDataView parent)
    {
        this.parent = parent;
    }

    public int getClusterWidth() { return clusterWidth; }

    public void setClusterWidth(int w)
    {
        clusterWidth = w;
        if (parent != null)
            parent.setChanged(true, 2);
    }

    public int getClusterOverlap() { return clusterOverlap; }

    public void setClusterOverlap(int o)
    {
        clusterOverlap = o;
        if (parent != null)
            parent.setChanged(true, 2);
    }
}
