// Stand-in: replaces JClass Chart's data view outline color page (com.klg.jclass.chart.customizer.ViewOutlinePage), not served by any registry.
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;

/**
 * Page that edits the outline color of a ChartDataView.
 */
public class ViewOutlinePage extends JPropertyPage
{
    private JColorEditor outlineColor = null;
    private ChartDataView view = null;

    public void init()
    {
        super.init();
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.OutlineColor") + ":  "));
        outlineColor = new JColorEditor();
        outlineColor.addPropertyChangeListener(this);
        add(outlineColor);
    }

    public Object getObject()
    {
        return view;
    }

    public void setObject(Object obj)
    {
        if (obj instanceof ChartDataView) {
            view = (ChartDataView) obj;
            outlineColor.setValue(view.getOutlineColor());
        }
    }

    public void propertyChanged(Object source, Object value)
    {
        if (source == outlineColor && view != null && value instanceof Color)
            view.setOutlineColor((Color) value);
        if (listeners != null)
            listeners.firePropertyChange("", null, value);
    }
}
