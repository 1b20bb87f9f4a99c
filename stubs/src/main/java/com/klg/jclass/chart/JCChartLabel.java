// Stand-in: replaces JClass Chart's chart label (com.klg.jclass.chart.JCChartLabel), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Point;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A label placed on a chart: a component shown at an anchor (compass point) plus an offset.
 */
public class JCChartLabel implements Changeable, Serializable
{
    private JComponent component;
    private int anchor = JCLegend.NORTHEAST;
    private Point offset = new Point(0, 0);
    private JCChart parent = null;

    public JCChartLabel()
    {
        this("");
    }

    public JCChartLabel(String text)
    {
        component = new JLabel(text);
    }

    public JComponent getComponent() { return component; }
    public void setComponent(JComponent c) { component = c; setChanged(true, 2); }
    public int getAnchor() { return anchor; }
    public void setAnchor(int a) { anchor = a; setChanged(true, 2); }
    public Point getOffset() { return new Point(offset); }
    public void setOffset(Point p) { offset = new Point(p); setChanged(true, 2); }
    public JCChart getParent() { return parent; }
    public void setParent(JCChart c) { parent = c; }

    public void setChanged(boolean changed, int what)
    {
        if (component != null && what == 2)
            component.revalidate();
        if (parent != null)
            parent.setChanged(changed, what);
    }
}
