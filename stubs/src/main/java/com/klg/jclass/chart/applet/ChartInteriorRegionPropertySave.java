// Stand-in: replaces JClass Chart's region property saver (com.klg.jclass.chart.applet.ChartInteriorRegionPropertySave), not served by any registry.
package com.klg.jclass.chart.applet;

import com.klg.jclass.chart.JCAxis;

import java.awt.Color;

/**
 * Saves the colors of a region of the chart area (an axis): background and foreground where
 * they differ from the default's.
 */
public class ChartInteriorRegionPropertySave implements PropertySaveModel
{
    protected JCAxis region = null;
    protected JCAxis defaultRegion = null;

    public void setSource(Object source)
    {
        if (source instanceof JCAxis)
            region = (JCAxis) source;
    }

    public void setDefault(Object defaultSource)
    {
        if (defaultSource instanceof JCAxis)
            defaultRegion = (JCAxis) defaultSource;
    }

    public void saveProperties(PropertyPersistorModel pam, String propBase)
    {
        if (region == null || defaultRegion == null)
            return;
        write(pam, propBase + "background", region.getBackground(), defaultRegion.getBackground());
        write(pam, propBase + "foreground", region.getForeground(), defaultRegion.getForeground());
    }

    private void write(PropertyPersistorModel pam, String name, Color c, Color def)
    {
        if (c != null && !c.equals(def))
            pam.writeProperty(name, c);
    }
}
