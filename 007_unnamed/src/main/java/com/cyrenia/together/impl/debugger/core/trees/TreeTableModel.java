/*
 * Extends Swing's TreeModel with columns, so every node supplies and accepts per-column cell
 * values, addressed by node rather than row.
 */
package com.cyrenia.together.impl.debugger.core.trees;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {
    int getColumnCount();
    String getColumnName(int column);
    Class getColumnClass(int column);
    Object getValueAt(Object node, int column);
    boolean isCellEditable(Object node, int column);
    void setValueAt(Object aValue, Object node, int column);
}
