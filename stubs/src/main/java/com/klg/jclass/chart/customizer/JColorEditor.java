// Stand-in: replaces JClass Chart's color editor (com.klg.jclass.chart.customizer.JColorEditor), not served by any registry.
package com.klg.jclass.chart.customizer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * Property editor for a Color: a swatch button that opens a color chooser; the chosen color
 * is fired.
 */
public class JColorEditor extends JPanel implements ActionListener
{
    protected JButton swatch = new JButton(" ");
    protected Color color = null;
    protected PropertyChangeSupport listeners = null;

    public JColorEditor()
    {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        swatch.setPreferredSize(new Dimension(40, 20));
        swatch.addActionListener(this);
        add(swatch);
    }

    public Object getValue()
    {
        return color;
    }

    public void setValue(Object value)
    {
        if (value instanceof Color) {
            color = (Color) value;
            swatch.setBackground(color);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        Color c = JColorChooser.showDialog(this, "", color);
        if (c != null) {
            setValue(c);
            if (listeners != null)
                listeners.firePropertyChange("", null, c);
        }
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
