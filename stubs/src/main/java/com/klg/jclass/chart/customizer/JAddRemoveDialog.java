// Stand-in: replaces JClass Chart's add/remove dialog page (com.klg.jclass.chart.customizer.JAddRemoveDialog), not served by any registry.
package com.klg.jclass.chart.customizer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Page shown in its own frame to add an item to, or remove one from, a model object (a
 * chart): controls on top, an editor for the item in the middle, the action buttons below.
 * Listeners hear of each item added or removed.
 */
public class JAddRemoveDialog extends JPropertyPage implements ActionListener
{
    public static final int MODE_ADD = 0;
    public static final int MODE_REMOVE = 1;

    protected int mode = MODE_ADD;
    protected Object model = null;
    protected Object object = null;
    protected JPanel controls = null;
    protected JPropertyPage editor = null;
    protected JButton okButton = null;
    protected JButton closeButton = null;

    public void init()
    {
        super.init();
        setLayout(new BorderLayout());
        controls = new JPanel(new BorderLayout());
        add(controls, BorderLayout.NORTH);
        editor = new DefaultPropertyPage();
        editor.init();
        add(editor, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key133"));
        closeButton = new JButton(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Close"));
        okButton.addActionListener(this);
        closeButton.addActionListener(this);
        buttons.add(okButton);
        buttons.add(closeButton);
        add(buttons, BorderLayout.SOUTH);
    }

    public void setMode(int mode)
    {
        this.mode = mode;
        if (okButton != null)
            okButton.setText(JCustomizerBundle.string(mode == MODE_ADD
                ? "com.klg.jclass.chart.customizer.Key133" : "com.klg.jclass.chart.customizer.Key135"));
    }

    public int getMode()
    {
        return mode;
    }

    public void setModel(Object model)
    {
        this.model = model;
    }

    public Object getModel()
    {
        return model;
    }

    public Object getObject()
    {
        return object;
    }

    public void setObject(Object obj)
    {
        object = obj;
        if (editor != null)
            editor.setObject(obj);
    }

    /** The item added or removed. */
    public Object getValue()
    {
        return getObject();
    }

    /** Adds the item; tells the listeners. */
    public void addAction()
    {
        if (listeners != null)
            listeners.firePropertyChange("", null, getValue());
    }

    /** Removes the item; tells the listeners. */
    public void removeAction()
    {
        if (listeners != null)
            listeners.firePropertyChange("", getValue(), null);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton) {
            if (mode == MODE_ADD)
                addAction();
            else
                removeAction();
        }
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null)
            w.setVisible(false);
    }
}
