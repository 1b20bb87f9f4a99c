/*
 * Shows a component as a status-bar column. The table column and an icon renderer built from the
 * first icon are made on the first request and then reused. On every paint, the header renderer
 * picks the partition's current value if it is a Component, and otherwise uses the icon renderer.
 */
package com.cyrenia.together.impl.statusBar.partitions;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import unnamed.IconCellRenderer;

/**
 * A partition whose value is a component shown in the status bar (the progress panel); with no
 * component its first icon is shown.
 */
public class ComponentPartition extends StatePartition {
    public TableColumn myTableColumn;
    public IconCellRenderer myIconRenderer;

    public ComponentPartition(String id, Icon[] icons) {
        super(id, icons);
        setType("component");
    }

    public TableColumn getTableColumn() {
        if (myTableColumn == null) {
            myIconRenderer = new IconCellRenderer(getIcon(0));
            myTableColumn = new TableColumn();
            myTableColumn.setHeaderRenderer(new TableCellRenderer() {
                public Component getTableCellRendererComponent(JTable table, Object value,
                        boolean isSelected, boolean hasFocus, int row, int column) {
                    // The value is read each time the header paints. A new component therefore
                    // appears after the header repaints, without building a new column.
                    return getValue() instanceof Component ? (Component) getValue() : myIconRenderer;
                }
            });
            myTableColumn.setPreferredWidth(150);
        }
        return myTableColumn;
    }
}
