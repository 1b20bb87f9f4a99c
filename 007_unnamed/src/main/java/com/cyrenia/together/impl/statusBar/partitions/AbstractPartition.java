package com.cyrenia.together.impl.statusBar.partitions;

import com.cyrenia.together.component.statusBar.StatusBarPartition;
import com.cyrenia.together.component.statusBar.event.PartitionListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.EventListenerList;
import javax.swing.table.TableColumn;

import unnamed.PartitionEvent;

/**
 * Base partition: stores name, type, value and visibility, and fires events only on actual
 * changes.
 */
public abstract class AbstractPartition implements StatusBarPartition {

    public String name;
    public boolean isVisible;
    public Object value;
    public Object type;
    public EventListenerList listenersList;

    public AbstractPartition(String name) {
        // The default type is the string "text".
        this(name, "text");
    }

    public AbstractPartition(String name, Object type) {
        this.isVisible = true;
        this.value = null;
        this.listenersList = new EventListenerList();

        this.name = name;
        this.type = type;
    }

    /**
     * Adds an action listener to the partition.
     */
    public void addActionListener(ActionListener al) {
        listenersList.add(java.awt.event.ActionListener.class, al);
    }

    /**
     * Adds partition listener to the EventListenerList in order to fire PartitionEvent if
     * event occurs.
     */
    public void addPartitionListener(PartitionListener a) {
        listenersList.add(PartitionListener.class, a);
    }

    /**
     * Fires the ActionEvent to all registered action listeners.
     */
    public void fireActionPerformed(ActionEvent ev) {
        Object listeners[] = listenersList.getListenerList();
        // Listener list pairs are stored as class then instance, so stepping by 2 from the end
        // visits the most recently added listeners first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == java.awt.event.ActionListener.class) {
                ((ActionListener) listeners[i + 1]).actionPerformed(ev);
            }
        }
    }

    /**
     * Notifies listeners that the partition is hidden.
     */
    public void firePartitionHidden(PartitionEvent e) {
        Object listeners[] = listenersList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PartitionListener.class) {
                ((PartitionListener) listeners[i + 1]).partitionHidden(e);
            }
        }
    }

    /**
     * Notifies listeners that the partition is shown.
     */
    public void firePartitionShown(PartitionEvent e) {
        Object listeners[] = listenersList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PartitionListener.class) {
                ((PartitionListener) listeners[i + 1]).partitionShown(e);
            }
        }
    }

    /**
     * Fires partition event that notifies partition's listeners whenever the partition's
     * value is changed.
     */
    public void firePartitionValueChanged(PartitionEvent e) {
        Object listeners[] = listenersList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PartitionListener.class) {
                ((PartitionListener) listeners[i + 1]).partitionValueChanged(e);
            }
        }
    }

    /**
     * Retrieves the partition's name.
     *
     * @return the name of the particular partition within the container.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the TableColumn that represents the partition in the status bar table.
     *
     * @return null here; subclasses may provide a column.
     */
    public TableColumn getTableColumn() {
        // The defaults here return null for the column and component; subclasses supply real ones.
        return null;
    }

    /**
     * Retrieves the partition's type.
     *
     * @return the type of the partition; "text" by default.
     */
    public Object getType() {
        return type;
    }

    /**
     * Returns the UI component representing the partition.
     *
     * @return the UI representation of the partition.
     */
    public Component getUIComponent() {
        return null;
    }

    /**
     * Retrieves the partition's value.
     *
     * @return a reference to the Object representing the partition's value.
     */
    public Object getValue() {
        return value;
    }

    /**
     * Defines whether the partition can be dragged.
     *
     * @return TRUE if the partition can be dragged, FALSE otherwise.
     */
    public boolean isDraggable() {
        return true;
    }

    /**
     * Verifies whether a partition is visible.
     *
     * @return TRUE if the partition is visible, FALSE otherwise.
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Removes action listener from the EventListenerList.
     */
    public void removeActionListener(ActionListener am) {
        listenersList.remove(java.awt.event.ActionListener.class, am);
    }

    /**
     * Removes a particular partition listener from the EventListenerList.
     */
    public void removePartitionListener(PartitionListener pm) {
        listenersList.remove(PartitionListener.class, pm);
    }

    /**
     * Sets the partition's type.
     *
     * @param obj the new partition type
     */
    public void setType(Object obj) {
        type = obj;
    }

    /**
     * Sets the partition's value and notifies partition listeners if it changed.
     *
     * @param obj the new value for the partition
     */
    public void setValue(Object obj) {
        // Skips notification when the value is unchanged; the identity test covers both null, and
        // equals covers equal non-null values.
        if (((obj != null) && obj.equals(getValue())) ||
                (obj == getValue()))
            return;
        value = obj;
        // The event carries the value after assignment, plus the current visibility.
        firePartitionValueChanged(new PartitionEvent(this, getValue(), isVisible()));
    }

    /**
     * Changes the visibility status of the partition and notifies listeners.
     *
     * @param flag show the partition if flag is TRUE, hide it otherwise
     */
    public void setVisible(boolean flag) {
        // No event fires when visibility is already in the requested state.
        if (flag == isVisible()) return;
        isVisible = flag;
        PartitionEvent e = new PartitionEvent(this, getValue(), isVisible());
        if (isVisible())
            firePartitionShown(e);
        else
            firePartitionHidden(e);
    }
}
