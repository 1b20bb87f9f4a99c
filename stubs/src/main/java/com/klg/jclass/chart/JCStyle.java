// Stand-in: replaces JClass Chart's style base (com.klg.jclass.chart.JCStyle), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Color;
import java.io.Serializable;

/**
 * Base of the chart styles: holds the part told of changes, and the colors handed out in
 * turn to new styles.
 */
public abstract class JCStyle implements Changeable, Serializable
{
    protected static final Color[] defaultColors = {
        Color.red, Color.blue, Color.green.darker(), Color.orange, Color.magenta,
        Color.cyan.darker(), Color.pink, Color.yellow.darker(), Color.gray, Color.black
    };

    protected Changeable parent = null;

    public void setParent(Changeable parent)
    {
        this.parent = parent;
    }

    public Changeable getParent()
    {
        return parent;
    }

    public void setChanged(boolean changed, int what)
    {
        if (parent != null)
            parent.setChanged(changed, what);
    }
}
