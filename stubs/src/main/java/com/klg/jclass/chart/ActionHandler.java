// Stand-in: replaces JClass Chart's mouse action handler base (com.klg.jclass.chart.ActionHandler), not served by any registry.
package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * Base of the handlers of one mouse action (depth, rotate, zoom ...) on a chart area:
 * started at the press, animated by each drag, ended at the release.
 */
public abstract class ActionHandler implements Serializable
{
    protected JCChartArea parent = null;

    public void setParent(JCChartArea parent)
    {
        this.parent = parent;
    }

    public JCChart getChart()
    {
        return parent == null ? null : parent.getChart();
    }

    abstract void start(int x, int y);

    abstract void animate(int x, int y);

    abstract void reanimate(int x, int y);

    abstract void end(int x, int y);
}
