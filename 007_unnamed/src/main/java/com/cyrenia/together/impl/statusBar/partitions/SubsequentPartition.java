package com.cyrenia.together.impl.statusBar.partitions;

import unnamed.PartitionEvent;

/**
 * A group of partitions shown one after another; what happens to them is passed on to the
 * group's own listeners.
 */
public class SubsequentPartition extends AbstractStatusBar {
    public SubsequentPartition(String id) {
        super(id, "subsequent");
    }

    public void partitionHidden(PartitionEvent e) {
        firePartitionHidden(e);
    }

    public void partitionShown(PartitionEvent e) {
        firePartitionShown(e);
    }

    public void partitionValueChanged(PartitionEvent e) {
        firePartitionValueChanged(e);
    }
}
