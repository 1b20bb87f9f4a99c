/*
 * Stand-in for com.klg.jclass.util.treetable.JCTreeTableModel of the JClass library (third-party
 * code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.treetable;

import javax.swing.tree.TreeModel;

/**
 * A tree whose nodes also have a value in each of a fixed set of columns; column 0 is the one
 * shown as the tree.
 */
public interface JCTreeTableModel extends TreeModel {

    int getColumnCount();

    String getColumnName(int column);

    Class getColumnClass(int column);

    Object getValueAt(Object node, int column);

    boolean isCellEditable(Object node, int column);

    void setValueAt(Object value, Object node, int column);
}
