package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;

/**
 * A tab of a TabPanel: its title, tool tip, name and icon (the item is the tab's icon and paints
 * the one it holds). Changes of "Title", "ToolTip" and "Icon" are told to the change listeners;
 * subclasses act when their tab is selected or closed.
 */
public abstract class TabItem implements Icon {
    public String title;
    public String tip;
    public String name;
    public Icon icon;
    public TabItem parent;
    public PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public TabItem(String name, String title, String tip, Icon icon) {
        this.name = name;
        this.title = title;
        this.tip = tip;
        this.icon = icon;
    }

    public String getName() { return name; }
    public String getTitle() { return title; }
    public String getTip() { return tip; }
    public Icon getIcon() { return icon; }

    /** The tab this one was opened from; null for a top tab. */
    public TabItem getParent() { return parent; }

    public void setParent(TabItem parent) { this.parent = parent; }

    public void setTitle(String title) {
        String old = this.title;
        this.title = title;
        changes.firePropertyChange("Title", old, title);
    }

    public void setTip(String tip) {
        String old = this.tip;
        this.tip = tip;
        changes.firePropertyChange("ToolTip", old, tip);
    }

    public void setIcon(Icon icon) {
        Icon old = this.icon;
        this.icon = icon;
        changes.firePropertyChange("Icon", old, icon);
    }

    public void addChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    /** Called when the tab becomes the selected one. */
    public abstract void onSelected();

    /** Called when another tab takes the selection from this one. */
    public abstract void onDeselected();

    /** Called when the tab is closed. */
    public abstract void onClose();

    // Icon: paints the held icon, if any

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (icon != null)
            icon.paintIcon(c, g, x, y);
    }

    public int getIconWidth() {
        return icon != null ? icon.getIconWidth() : 0;
    }

    public int getIconHeight() {
        return icon != null ? icon.getIconHeight() : 0;
    }
}
