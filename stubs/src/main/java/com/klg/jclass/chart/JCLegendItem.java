// Stand-in: replaces JClass Chart's legend entry (com.klg.jclass.chart.JCLegendItem), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Dimension;
import java.awt.Point;

/**
 * One entry of the legend: its contents (text), the size of the text, the style of the
 * symbol drawn beside it (none for a title entry) and where it was laid out.
 */
public class JCLegendItem
{
    public Object contents = null;
    public Dimension textDim = new Dimension(0, 0);
    public JCChartStyle style = null;
    public Point pos = new Point(0, 0);
}
