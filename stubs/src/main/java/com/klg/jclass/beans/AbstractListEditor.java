/*
 * Stand-in for com.klg.jclass.beans.AbstractListEditor of the JClass library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Panel editor of a list property: the items in a list, a text field to type an item (read with
 * parse) and Add, Remove and Clear buttons; a help line from the resource bundle at the top.
 */
public abstract class AbstractListEditor extends JPanel implements PropertyEditor, ActionListener {

    protected PropertyChangeSupport support = new PropertyChangeSupport(this);
    protected JList list = new JList(new DefaultListModel());
    protected JTextField item = new JTextField(20);
    protected JButton add = new JButton("Add");
    protected JButton remove = new JButton("Remove");
    protected JButton clear = new JButton("Clear");
    protected String title;

    public AbstractListEditor(String bundleName, String helpKey, String title) {
        this.title = title;
        String help = helpKey;
        try {
            help = ResourceBundle.getBundle(bundleName).getString(helpKey);
        } catch (MissingResourceException e) {
            help = title;
        }
        setLayout(new BorderLayout(5, 5));
        add(new JLabel(help), BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(item, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridLayout(1, 3));
        buttons.add(add);
        buttons.add(remove);
        buttons.add(clear);
        south.add(buttons, BorderLayout.SOUTH);
        add(south, BorderLayout.SOUTH);
        item.addActionListener(this);
        add.addActionListener(this);
        remove.addActionListener(this);
        clear.addActionListener(this);
    }

    /** The item a typed text stands for (null: nothing to add). */
    protected abstract Object parse(String text);

    protected abstract String getValueAsText();

    protected DefaultListModel items() {
        if (!(list.getModel() instanceof DefaultListModel)) {
            DefaultListModel m = new DefaultListModel();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                m.addElement(list.getModel().getElementAt(i));
            }
            list.setModel(m);
        }
        return (DefaultListModel) list.getModel();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == remove) {
            int i = list.getSelectedIndex();
            if (i >= 0) {
                items().remove(i);
            }
        } else if (e.getSource() == clear) {
            items().clear();
        } else {
            try {
                Object o = parse(item.getText());
                if (o != null) {
                    items().addElement(o);
                    item.setText("");
                }
            } catch (RuntimeException ex) {
                getToolkit().beep();
                return;
            }
        }
        support.firePropertyChange("", null, getValue());
    }

    public String getAsText() {
        return getValueAsText();
    }

    public void setAsText(String text) throws IllegalArgumentException {
        throw new IllegalArgumentException(text);
    }

    public String[] getTags() {
        return null;
    }

    public boolean isPaintable() {
        return false;
    }

    public void paintValue(Graphics g, Rectangle box) {
        g.drawString(title, box.x + 2, box.y + box.height - 3);
    }

    public Component getCustomEditor() {
        return this;
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (support == null) {
            super.addPropertyChangeListener(l);
        } else {
            support.addPropertyChangeListener(l);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (support == null) {
            super.removePropertyChangeListener(l);
        } else {
            support.removePropertyChangeListener(l);
        }
    }
}
