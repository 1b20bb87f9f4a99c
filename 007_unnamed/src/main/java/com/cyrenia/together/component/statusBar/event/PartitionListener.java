/*
 * Receives a PartitionEvent when a single partition is hidden, is shown, or has its value changed.
 */
package com.cyrenia.together.component.statusBar.event;

import java.util.EventListener;

import unnamed.PartitionEvent;

/**
 * Listener interface for partition action.
 */
public interface PartitionListener extends EventListener
{
    public abstract void partitionHidden(PartitionEvent partitionEvent);

    public abstract void partitionShown(PartitionEvent partitionEvent);

    public abstract void partitionValueChanged(PartitionEvent partitionEvent);
}
