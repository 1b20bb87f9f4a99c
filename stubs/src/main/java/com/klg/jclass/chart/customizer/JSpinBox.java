// Stand-in: replaces JClass Chart's spin box (com.klg.jclass.chart.customizer.JSpinBox), not served by any registry.
package com.klg.jclass.chart.customizer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

/**
 * A text field with a small vertical scroll bar beside it that steps through a range of
 * numbers, or through a list of choices when made with one.
 */
public class JSpinBox extends JPanel implements AdjustmentListener, ActionListener
{
    private JTextField textField = new JTextField(5);
    private JScrollBar scrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 1, 0, 101);
    private String[] choices = null;
    private int minimum = 0;
    private int maximum = 100;
    private int value = 0;

    public JSpinBox()
    {
        setLayout(new BorderLayout());
        add(textField, BorderLayout.CENTER);
        scrollBar.setPreferredSize(new java.awt.Dimension(16, textField.getPreferredSize().height));
        add(scrollBar, BorderLayout.EAST);
        scrollBar.addAdjustmentListener(this);
        textField.addActionListener(this);
        setIntValue(0);
    }

    public JSpinBox(String[] choices)
    {
        this();
        this.choices = choices;
        setMaximum(choices.length - 1);
        setIntValue(0);
    }

    public JScrollBar getScrollBar()
    {
        return scrollBar;
    }

    public JTextField getTextField()
    {
        return textField;
    }

    public void setMinimum(int min)
    {
        minimum = min;
        scrollBar.setMinimum(min);
    }

    public void setMaximum(int max)
    {
        maximum = max;
        scrollBar.setMaximum(max + 1);
    }

    public int getIntValue()
    {
        return value;
    }

    /** Shows the value (or the choice at that index), kept inside the range. */
    public void setIntValue(int v)
    {
        value = Math.max(minimum, Math.min(maximum, v));
        textField.setText(choices != null && value < choices.length ? choices[value] : String.valueOf(value));
        if (scrollBar.getValue() != value)
            scrollBar.setValue(value);
    }

    public String getTextValue()
    {
        return textField.getText();
    }

    /** Shows the text; a choice or number it names also becomes the value. */
    public void setTextValue(String text)
    {
        textField.setText(text);
        if (choices != null) {
            for (int i = 0; i < choices.length; i++)
                if (choices[i].equals(text))
                    value = i;
        } else {
            try {
                value = Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
            }
        }
    }

    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        if (e.getValue() != value)
            setIntValue(e.getValue());
    }

    public void actionPerformed(ActionEvent e)
    {
        setTextValue(textField.getText());
        if (scrollBar.getValue() != value)
            scrollBar.setValue(value);
    }
}
