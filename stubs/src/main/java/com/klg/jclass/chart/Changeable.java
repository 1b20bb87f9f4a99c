// Stand-in: replaces JClass Chart's change notification interface (com.klg.jclass.chart.Changeable), not served by any registry.
package com.klg.jclass.chart;

/**
 * A chart part that is told when something it shows has changed; what tells the kind of
 * change (2 = layout, 17/18 = style, others = a redraw).
 */
public interface Changeable
{
    void setChanged(boolean changed, int what);
}
