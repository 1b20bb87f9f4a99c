package com.cyrenia.together.impl.statusBar.partitions;

import javax.swing.Icon;

/**
 * A partition whose state is shown as one of a fixed set of icons.
 */
public abstract class StatePartition extends AbstractPartition {

    public Icon[] myIcons;

    public StatePartition(String id, Icon[] icons) {
        super(id);
        myIcons = icons;
    }

    public Icon getIcon(int index) {
        return myIcons[index];
    }

    public int getIconCount() {
        return myIcons.length;
    }
}
