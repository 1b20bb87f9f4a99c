package com.cyrenia.together.impl.statusBar.partitions;

import com.cyrenia.together.component.statusBar.StatusBarPartition;
import com.cyrenia.together.component.statusBar.event.PartitionListener;

import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import unnamed.PartitionContainer;
import unnamed.PartitionEvent;
import unnamed.PartitionContainerEvent;

/**
 * Container of partitions that listens to its own children and forwards add/remove and value
 * changes to its listeners.
 */
public abstract class AbstractStatusBar extends AbstractPartition implements PartitionContainer, PartitionListener {

    public Vector partitions;
    /**
     * This field hides the inherited listenersList, so status bar listeners live here while the
     * inherited partition listeners stay in the superclass list.
     */
    public EventListenerList listenersList;

    public AbstractStatusBar(String name) {
        // Default container type is "subsequent".
        this(name, "subsequent");
    }

    public AbstractStatusBar(String name, Object type) {
        super(name, type);
        listenersList = new EventListenerList();
        partitions = new Vector();
    }

    /**
     * Action listeners are not supported by the status bar; does nothing.
     */
    public void addActionListener(ActionListener al) {
    }

    /**
     * Adds a partition and registers the status bar as a listener for partition events.
     * A null partition is ignored.
     */
    public void addPartition(StatusBarPartition p) {
        if (p == null)
            return;
        // Duplicates are not checked; adding the same partition twice stores it twice and
        // registers this bar as its listener twice.
        partitions.addElement(p);
        p.addPartitionListener(this);
        firePartitionAdded(new PartitionContainerEvent(this, p));
        // A structural change is also reported as a value change of the container, after the added
        // notification.
        firePartitionValueChanged(new PartitionEvent(this, getValue(), isVisible()));
    }

    /**
     * Adds a status bar listener to the EventListenerList.
     */
    public void addStatusBarListener(com.cyrenia.together.component.statusBar.event.StatusBarListener a) {
        listenersList.add(com.cyrenia.together.component.statusBar.event.StatusBarListener.class, a);
    }

    /**
     * Notifies listeners that the partition is added.
     */
    public void firePartitionAdded(PartitionContainerEvent e) {
        Object listeners[] = listenersList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == com.cyrenia.together.component.statusBar.event.StatusBarListener.class)
                ((com.cyrenia.together.component.statusBar.event.StatusBarListener) listeners[i + 1]).partitionShown(e);
        }
    }

    /**
     * Notifies listeners that the partition is removed.
     */
    public void firePartitionRemoved(PartitionContainerEvent e) {
        Object listeners[] = listenersList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == com.cyrenia.together.component.statusBar.event.StatusBarListener.class)
                ((com.cyrenia.together.component.statusBar.event.StatusBarListener) listeners[i + 1]).partitionHidden(e);
        }
    }

    /**
     * Returns the partition at a particular index.
     *
     * @param nPartitionIndex the index of the partition to return
     * @return the partition with the specified index, or a null value if the index is
     *         outside the range. Note that indexes start with zero.
     */
    public StatusBarPartition getPartition(int nPartitionIndex) {
        if (nPartitionIndex < 0 || nPartitionIndex >= getPartitionCount())
            return null;
        return (StatusBarPartition) partitions.elementAt(nPartitionIndex);
    }

    /**
     * Returns specific partition from the status bar specified by its name
     *
     * @param sPartitionName the name of the partition to return
     * @return the partition with the specified name, or a null value if
     *         the partition with such name was not found
     */
    public StatusBarPartition getPartition(String sPartitionName) {
        for (Enumeration e = partitions(); e.hasMoreElements(); ) {
            StatusBarPartition sbp = (StatusBarPartition) e.nextElement();
            // The first partition with a matching name wins; a partition whose name is null causes
            // a NullPointerException here.
            if (sbp.getName().equals(sPartitionName))
                return sbp;
        }
        return null;
    }

    /**
     * Returns the number of partitions that the container has.
     *
     * @return the number of partitions in the container
     */
    public int getPartitionCount() {
        return partitions.size();
    }

    /**
     * Called when a partition is hidden.
     */
    public abstract void partitionHidden(PartitionEvent e);

    /**
     * Called when a partition is shown.
     */
    public abstract void partitionShown(PartitionEvent e);

    /**
     * Called when a partition's value is changed.
     */
    public abstract void partitionValueChanged(PartitionEvent e);

    /**
     * Returns all partitions in the container.
     *
     * @return an enumeration of StatusBarPartitions that are held by the container.
     */
    public Enumeration partitions() {
        // The enumeration is backed by the live vector, so changing partitions during iteration
        // affects what it returns.
        return partitions.elements();
    }

    /**
     * Action listeners are not supported by the status bar; does nothing.
     */
    public void removeActionListener(ActionListener al) {

    }

    /**
     * Removes a partition from the container.
     * Note: The container does not perform any checking. The method immediately removes
     * the specified partition.
     */
    public void removePartition(StatusBarPartition p) {
        // A null argument throws here; a partition not in the container still produces a removed
        // event.
        p.removePartitionListener(this);
        partitions.removeElement(p);
        firePartitionRemoved(new PartitionContainerEvent(this, p));
        firePartitionValueChanged(new PartitionEvent(this, getValue(), isVisible()));
    }

    /**
     * Removes a particular status bar listener from the EventListenerList.
     */
    public void removeStatusBarListener(com.cyrenia.together.component.statusBar.event.StatusBarListener a) {
        listenersList.remove(com.cyrenia.together.component.statusBar.event.StatusBarListener.class, a);
    }
}
