// Stand-in: replaces JClass Chart's text property loader (com.klg.jclass.chart.applet.ChartTextPropertyLoad), not served by any registry.
package com.klg.jclass.chart.applet;

import com.klg.jclass.chart.JCAxisTitle;

/**
 * Loads the text of a chart text (an axis title) from the "text" property.
 */
public class ChartTextPropertyLoad implements PropertyLoadModel
{
    protected JCAxisTitle text = null;

    public void setSource(Object source)
    {
        if (source instanceof JCAxisTitle)
            text = (JCAxisTitle) source;
    }

    public void loadProperties(PropertyAccessModel pam, String propBase)
    {
        if (text == null)
            return;
        String s = pam.getProperty(propBase + "text");
        if (s != null)
            text.setText(s);
    }
}
