/*
 * Contract for one status bar partition: a named, typed value shown through an AWT component that
 * can be hidden. Both kinds of listener are added and removed in pairs, and value and visibility
 * have getters and setters.
 */
package com.cyrenia.together.component.statusBar;

import com.cyrenia.together.component.statusBar.event.PartitionListener;

import java.awt.Component;
import java.awt.event.ActionListener;

/**
 * Partition interface.
 */
public interface StatusBarPartition
{
    void addActionListener(ActionListener actionlistener);

    void addPartitionListener(PartitionListener partitionlistener);

    String getName();

    Object getType();

    Component getUIComponent();

    Object getValue();

    boolean isVisible();

    void removeActionListener(ActionListener actionlistener);

    void removePartitionListener(PartitionListener partitionlistener);

    void setValue(Object obj);

    void setVisible(boolean flag);
}
