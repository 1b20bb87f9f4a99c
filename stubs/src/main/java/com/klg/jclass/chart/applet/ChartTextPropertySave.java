// Stand-in: replaces JClass Chart's text property saver (com.klg.jclass.chart.applet.ChartTextPropertySave), not served by any registry.
package com.klg.jclass.chart.applet;

import com.klg.jclass.chart.JCAxisTitle;

/**
 * Saves the text of a chart text (an axis title) as "text" where it differs from the default.
 */
public class ChartTextPropertySave implements PropertySaveModel
{
    protected JCAxisTitle text = null;
    protected JCAxisTitle defaultText = null;

    public void setSource(Object source)
    {
        if (source instanceof JCAxisTitle)
            text = (JCAxisTitle) source;
    }

    public void setDefault(Object defaultSource)
    {
        if (defaultSource instanceof JCAxisTitle)
            defaultText = (JCAxisTitle) defaultSource;
    }

    public void saveProperties(PropertyPersistorModel pam, String propBase)
    {
        if (text == null || defaultText == null)
            return;
        if (!text.getText().equals(defaultText.getText()))
            pam.writeProperty(propBase + "text", text.getText());
    }
}
