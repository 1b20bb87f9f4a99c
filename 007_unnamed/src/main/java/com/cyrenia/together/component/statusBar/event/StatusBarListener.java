package com.cyrenia.together.component.statusBar.event;

import java.util.EventListener;

import unnamed.PartitionEvent2;

/**
 * Listener interface for the status bar partitions.
 */
public interface StatusBarListener extends EventListener
{
    /**
     * Status bar level notification that a partition was shown or hidden.
     */
    public abstract void partitionShown(PartitionEvent2 partition);
    public abstract void partitionHidden(PartitionEvent2 partition);
}
