// Stand-in: replaces JClass Chart's integer editor (com.klg.jclass.chart.customizer.JIntegerEditor), not served by any registry.
package com.klg.jclass.chart.customizer;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;

/**
 * Property editor for an int, shown as a spin box; every new value is fired as an Integer.
 */
public class JIntegerEditor extends JPanel implements AdjustmentListener, ActionListener
{
    public JSpinBox box = new JSpinBox();
    protected PropertyChangeSupport listeners = null;

    public JIntegerEditor()
    {
        this(5);
    }

    public JIntegerEditor(int len)
    {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        box.setMaximum(9999);
        box.getTextField().setColumns(len);
        box.getScrollBar().addAdjustmentListener(this);
        box.getTextField().addActionListener(this);
        add(box);
    }

    public void setMinimum(int min)
    {
        box.setMinimum(min);
    }

    public void setMaximum(int max)
    {
        box.setMaximum(max);
    }

    public Object getValue()
    {
        return new Integer(box.getIntValue());
    }

    public void setValue(Object value)
    {
        if (value instanceof Integer)
            box.setIntValue(((Integer) value).intValue());
        else if (value instanceof String)
            box.setTextValue((String) value);
    }

    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        fire();
    }

    public void actionPerformed(ActionEvent e)
    {
        fire();
    }

    private void fire()
    {
        if (listeners != null)
            listeners.firePropertyChange("", null, getValue());
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        if (listeners == null)
            listeners = new PropertyChangeSupport(this);
        listeners.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        if (listeners != null)
            listeners.removePropertyChangeListener(l);
    }
}
