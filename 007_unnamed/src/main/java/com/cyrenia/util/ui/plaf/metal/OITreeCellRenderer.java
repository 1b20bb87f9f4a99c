package com.cyrenia.util.ui.plaf.metal;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The IDE's tree cell renderer: a default renderer that shows each cell in the tree's own font
 * and greys it out when the tree is disabled.
 */
public class OITreeCellRenderer extends DefaultTreeCellRenderer {
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
      boolean expanded, boolean leaf, int row, boolean hasFocus) {
    Component result = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    if (tree != null) {
      setFont(tree.getFont());
      setEnabled(tree.isEnabled());
    }
    return result;
  }
}
