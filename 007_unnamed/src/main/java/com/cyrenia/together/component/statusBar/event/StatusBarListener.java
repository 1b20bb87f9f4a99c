/*
 * Receives a PartitionContainerEvent when the status bar shows or hides one of its partitions;
 * value changes are not reported here.
 */
package com.cyrenia.together.component.statusBar.event;

import java.util.EventListener;

import unnamed.PartitionContainerEvent;

/**
 * Listener interface for the status bar partitions.
 */
public interface StatusBarListener extends EventListener
{
    public abstract void partitionShown(PartitionContainerEvent partition);
    public abstract void partitionHidden(PartitionContainerEvent partition);
}
