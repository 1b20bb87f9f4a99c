// Stand-in: replaces JClass Chart's file name editor (com.klg.jclass.chart.customizer.JFileNameEditor), not served by any registry.
package com.klg.jclass.chart.customizer;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Property editor for a file name: a text field with Open and Save buttons that pick the
 * file; the chosen name is fired.
 */
public class JFileNameEditor extends JPanel implements ActionListener
{
    protected JTextField textField = new JTextField(12);
    public JButton openButton = null;
    public JButton saveButton = null;
    protected PropertyChangeSupport listeners = null;

    public void init()
    {
        setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        add(textField);
        openButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Open"));
        saveButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Save"));
        openButton.addActionListener(this);
        saveButton.addActionListener(this);
        textField.addActionListener(this);
        add(openButton);
        add(saveButton);
    }

    public String getFile()
    {
        return textField.getText();
    }

    public Object getValue()
    {
        return getFile();
    }

    public void setValue(Object value)
    {
        if (value instanceof String)
            textField.setText((String) value);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() != textField) {
            JFileChooser chooser = new JFileChooser();
            int r = e.getSource() == saveButton ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
            if (r != JFileChooser.APPROVE_OPTION)
                return;
            textField.setText(chooser.getSelectedFile().getPath());
        }
        if (listeners != null)
            listeners.firePropertyChange("", null, getFile());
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
