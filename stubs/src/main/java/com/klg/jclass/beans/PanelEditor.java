/*
 * Stand-in for com.klg.jclass.beans.PanelEditor of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.beans;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JPanel;

/**
 * A property editor that is itself its custom editor panel: the edited value is kept in target,
 * listeners added to the panel hear of value changes, and setBean names the bean being edited.
 */
public abstract class PanelEditor extends JPanel implements PropertyEditor {

    protected PropertyChangeSupport support = new PropertyChangeSupport(this);
    protected Object target;

    /** Tells the editor which bean it edits. */
    public void setBean(Object bean) {
    }

    public void setValue(Object value) {
        Object old = target;
        target = value;
        support.firePropertyChange("", old, value);
    }

    public Object getValue() {
        return target;
    }

    public boolean isPaintable() {
        return false;
    }

    public void paintValue(Graphics g, Rectangle box) {
        g.drawString(getAsText() == null ? "" : getAsText(), box.x + 2,
                     box.y + (box.height + g.getFontMetrics().getAscent()) / 2 - 1);
    }

    /** Java code that makes the value: a string literal for strings, else null. */
    public String getJavaInitializationString() {
        if (target instanceof String) {
            return "\"" + target + "\"";
        }
        return "null";
    }

    public String getAsText() {
        return target instanceof String ? (String) target : null;
    }

    public void setAsText(String text) throws IllegalArgumentException {
        if (target != null && !(target instanceof String)) {
            throw new IllegalArgumentException(text);
        }
        setValue(text);
    }

    public String[] getTags() {
        return null;
    }

    public Component getCustomEditor() {
        return this;
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (support == null) {
            // called by JComponent while it is being built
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
