package com.cyrenia.modules.xmleditor.xmlcomponent;

import com.cyrenia.modules.xmleditor.xmltree.ElementInst;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the nodes of the XML element tree by their display names; an element that still lacks
 * required children is shown in red.
 */
public class XMLTreeCellRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
	                                              boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof DefaultMutableTreeNode) {
			Object obj = ((DefaultMutableTreeNode)value).getUserObject();
			if (obj instanceof NodeManager) {
				ElementInst elementInst = ((NodeManager)obj).getElementInst();
				if (!elementInst.isComplete() && !selected)
					setForeground(Color.red);
			}
		}
		return this;
	}
}
