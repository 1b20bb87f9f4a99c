// Stand-in: replaces JClass Chart's axis title (com.klg.jclass.chart.JCAxisTitle), not served by any registry.
package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * The title of an axis: its text and where it is placed beside the axis.
 */
public class JCAxisTitle implements Serializable
{
    private JCAxis parent;
    private String text = "";
    private int placement = JCLegend.CENTER;
    private boolean placementIsDefault = true;

    public JCAxisTitle()
    {
        this(null);
    }

    public JCAxisTitle(JCAxis parent)
    {
        this.parent = parent;
    }

    public String getText() { return text; }

    public void setText(String t)
    {
        text = t;
        if (parent != null)
            parent.setChanged(true, 2);
    }

    public int getPlacement() { return placement; }

    public void setPlacement(int p)
    {
        placement = p;
        placementIsDefault = false;
        if (parent != null)
            parent.setChanged(true, 2);
    }

    public boolean getPlacementIsDefault() { return placementIsDefault; }
}
