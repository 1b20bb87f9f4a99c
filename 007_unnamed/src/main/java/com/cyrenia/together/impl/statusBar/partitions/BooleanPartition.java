package com.cyrenia.together.impl.statusBar.partitions;

import javax.swing.Icon;
import javax.swing.table.TableColumn;

import unnamed.IconCellRenderer;
import unnamed.PartitionEvent;
import unnamed.SettingsStore;

/**
 * Package: com.cyrenia.together.impl.statusBar.partitions
 * File name: BooleanPartition.java
 */

/**
 * A partition that shows two or three icons. The first two are associated with the
 * boolean values TRUE and FALSE; the optional third one is shown when the value is
 * not defined (null). The tool tip is taken from the constructor arguments and set on
 * the column header renderer.
 */

public class BooleanPartition extends StatePartition {

    /**
     * Fully qualified class name kept as a constant string.
     */
    public static final String oi_className = "com.cyrenia.together.impl.statusBar.partitions.BooleanPartition";

    public String myToolTipText;
    public TableColumn myTableColumn;
    public IconCellRenderer myRenderer;

    public BooleanPartition(String id, Icon trueIcon, Icon falseIcon, String tip) {
        super(id, new Icon[]{trueIcon, falseIcon});
        this.myToolTipText = tip;
    }

    public BooleanPartition(String id, Object icons[]) {
        // With 3 entries only the first two icons are used; other lengths take three icons and so
        // need at least three entries. The last array entry is taken as the tool tip.
        super(id, icons.length == 3 ?
                new Icon[]{(Icon) icons[0], (Icon) icons[1]} :
                new Icon[]{(Icon) icons[0], (Icon) icons[1], (Icon) icons[2]}
        );
        myToolTipText = (String) icons[icons.length - 1];
        // The value is set before any renderer exists, so only the stored value and the
        // notifications are updated here.
        setValue(Boolean.TRUE);
    }

    /**
     * Retrieves the partition's TableColumn.
     */
    public TableColumn getTableColumn() {
        // The column and renderer are built once on first request; the width is fixed to the
        // renderer's width so the column cannot be resized.
        if (myTableColumn == null) {
            myTableColumn = new TableColumn();
            int shown = getValue() == null ? (getIconCount() == 3 ? 2 : 0) : (Boolean.TRUE.equals(getValue()) ? 0 : 1);
            myRenderer = new IconCellRenderer(getIcon(shown));
            myRenderer.setToolTipText(myToolTipText);
            myTableColumn.setHeaderRenderer(myRenderer);
            int w = myRenderer.getWidth();
            myTableColumn.setPreferredWidth(w);
            myTableColumn.setMaxWidth(w);
            myTableColumn.setMinWidth(w);
            myTableColumn.setResizable(false);
        }
        return myTableColumn;
    }

    /**
     * Retrieves the partition's type.
     */
    public Object getType() {
        return "boolean";
    }

    /**
     * Sets the partition's value
     */
    public void setValue(Object value) {
        if (myRenderer != null) {
            int ii = 0;
            // A null value with three icons shows the third icon and is stored as FALSE; with two
            // icons a null value throws on the equals call.
            if (value == null && this.getIconCount() == 3) {
                ii = 2;
                value = Boolean.FALSE;
            } else {
                ii = value.equals(Boolean.TRUE) ? 0 : 1;
            }
            myRenderer.showIcon(getIcon(ii));
        }
        // The settings store instance is also notified on every call, even when the superclass
        // skipped an unchanged value.
        super.setValue(value);
        ((AbstractStatusBar) SettingsStore.getInstance()).firePartitionValueChanged(new PartitionEvent(this, value, isVisible()));
    }
}
