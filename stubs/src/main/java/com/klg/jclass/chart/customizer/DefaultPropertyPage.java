// Stand-in: replaces JClass Chart's fallback customizer page (com.klg.jclass.chart.customizer.DefaultPropertyPage), not served by any registry.
package com.klg.jclass.chart.customizer;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Page shown where no page exists for an object: it names the page or object it stands for.
 */
public class DefaultPropertyPage extends JPropertyPage
{
    private JLabel label = new JLabel("", SwingConstants.CENTER);
    private Object object = null;

    public void init()
    {
        super.init();
        setLayout(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }

    public Object getObject()
    {
        return object;
    }

    public void setObject(Object obj)
    {
        object = obj;
        if (obj instanceof String)
            label.setText((String) obj);
        else if (obj != null)
            label.setText(obj.getClass().getName().substring(obj.getClass().getName().lastIndexOf('.') + 1));
    }
}
