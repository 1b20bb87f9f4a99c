/*
 * Stand-in for com.klg.jclass.beans.AbstractBeanEditor of the JClass library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Base of the property editors with a custom editor component. Subclasses give the component and
 * the value as text; with a resource bundle, the custom editor also shows a help text (from the
 * bundle, by key) below the component.
 */
public abstract class AbstractBeanEditor implements PropertyEditor {

    protected PropertyChangeSupport support = new PropertyChangeSupport(this);
    /** The value as shown when the editor paints it. */
    protected String editorString = "";
    protected Object value;
    protected ResourceBundle bundle;
    protected String title;
    protected JTextArea helpArea;
    protected Component customEditor;

    public AbstractBeanEditor() {
    }

    /** Builds the custom editor at once: the component with the help text for helpKey below. */
    public AbstractBeanEditor(String bundleName, String helpKey, String title) {
        this.title = title;
        try {
            bundle = ResourceBundle.getBundle(bundleName);
        } catch (MissingResourceException e) {
            bundle = null;
        }
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(getEditorComponent(), BorderLayout.CENTER);
        helpArea = new JTextArea(4, 40);
        helpArea.setEditable(false);
        helpArea.setLineWrap(true);
        helpArea.setWrapStyleWord(true);
        panel.add(new JScrollPane(helpArea), BorderLayout.SOUTH);
        customEditor = panel;
        setHelpText(helpKey);
    }

    /** The component that edits the value. */
    public abstract Component getEditorComponent();

    protected abstract String getValueAsText();

    /** Shows the help text for key (the key itself when the bundle has none). */
    public void setHelpText(String key) {
        if (helpArea == null) {
            return;
        }
        String text = key;
        if (bundle != null && key != null) {
            try {
                text = bundle.getString(key);
            } catch (MissingResourceException e) {
                text = key;
            }
        }
        helpArea.setText(text);
    }

    public String getTitle() {
        return title;
    }

    public Component getCustomEditor() {
        if (customEditor == null) {
            customEditor = getEditorComponent();
        }
        return customEditor;
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public void setValue(Object value) {
        this.value = value;
        editorString = String.valueOf(value);
        support.firePropertyChange("", null, null);
    }

    public Object getValue() {
        return value;
    }

    public boolean isPaintable() {
        return true;
    }

    /** Paints the value's text. */
    public void paintValue(Graphics g, Rectangle box) {
        String s = editorString == null ? "" : editorString;
        g.drawString(s, box.x + 2, box.y + (box.height + g.getFontMetrics().getAscent()) / 2 - 1);
    }

    public String getAsText() {
        return getValueAsText();
    }

    /** These values are edited in the custom editor only, not as text. */
    public void setAsText(String text) throws IllegalArgumentException {
        throw new IllegalArgumentException("edit this value in its custom editor");
    }

    /** Not a tagged value. */
    public String[] getTags() {
        return null;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }
}
