/*
 * Stand-in for com.klg.jclass.util.treetable.JCTreeIconRenderer of the JClass library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.treetable;

import javax.swing.Icon;
import javax.swing.tree.TreeModel;

/**
 * Picks the icon shown before a node in the tree column. value is the node's value in the tree
 * column; plafIcon is the look and feel's icon for the node, returned to keep it.
 */
public interface JCTreeIconRenderer {

    Icon getNodeIcon(TreeModel model, Object node, Object value, Class columnClass,
                     boolean isLeaf, boolean isExpanded, Icon plafIcon);
}
