// Stand-in: replaces JClass Chart's enumeration editor (com.klg.jclass.chart.customizer.JEnumEditor), not served by any registry.
package com.klg.jclass.chart.customizer;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Property editor for an int that takes one of a set of named values, shown as a combo box;
 * the chosen value is fired as an Integer.
 */
public class JEnumEditor extends JPanel implements ActionListener
{
    protected JComboBox combo = new JComboBox();
    protected int[] values;
    protected PropertyChangeSupport listeners = null;
    private boolean setting = false;

    public JEnumEditor(String[] strings, int[] values)
    {
        this.values = values;
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        for (int i = 0; i < strings.length; i++)
            combo.addItem(strings[i]);
        combo.addActionListener(this);
        add(combo);
    }

    public Object getValue()
    {
        int i = combo.getSelectedIndex();
        return i < 0 || i >= values.length ? null : new Integer(values[i]);
    }

    public void setValue(Object value)
    {
        if (!(value instanceof Integer))
            return;
        int v = ((Integer) value).intValue();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == v) {
                setting = true;
                combo.setSelectedIndex(i);
                setting = false;
            }
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        if (!setting && listeners != null)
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
