// Stand-in: replaces JClass Chart's text field editor base (com.klg.jclass.chart.customizer.JFieldEditor), not served by any registry.
package com.klg.jclass.chart.customizer;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A property editor shown as an optional label and a text field; subclasses parse the text
 * (getValue/setValue) and fire the change on Enter.
 */
public abstract class JFieldEditor extends JPanel
{
    public JTextField textField;
    protected PropertyChangeSupport listeners = null;

    public JFieldEditor(String label, int len)
    {
        setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        if (label != null && label.length() > 0)
            add(new JLabel(label));
        textField = new JTextField(len);
        add(textField);
        if (this instanceof ActionListener)
            textField.addActionListener((ActionListener) this);
    }

    public abstract Object getValue();

    public abstract void setValue(Object value);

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

    public String getAsText()
    {
        return textField.getText();
    }

    public void setAsText(String text)
    {
        setValue(text);
    }

    public String[] getTags()
    {
        return null;
    }

    public Component getCustomEditor()
    {
        return this;
    }

    public boolean supportsCustomEditor()
    {
        return true;
    }

    public boolean isPaintable()
    {
        return false;
    }

    public void paintValue(Graphics g, Rectangle box)
    {
        g.drawString(getAsText(), box.x, box.y + box.height - 2);
    }
}
