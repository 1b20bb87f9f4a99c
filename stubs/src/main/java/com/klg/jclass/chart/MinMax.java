// Stand-in: replaces JClass Chart's value range (com.klg.jclass.chart.MinMax), not served by any registry.
package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * A range of values, min to max.
 */
public class MinMax implements Serializable
{
    public double min;
    public double max;

    public MinMax()
    {
        this(Double.MAX_VALUE, -Double.MAX_VALUE);
    }

    public MinMax(double min, double max)
    {
        this.min = min;
        this.max = max;
    }

    /** Widens the range to take in v. */
    public void include(double v)
    {
        if (v < min) min = v;
        if (v > max) max = v;
    }

    public boolean isEmpty()
    {
        return min > max;
    }
}
