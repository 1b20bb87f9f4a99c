package com.cyrenia.modules.qa;

/**	An iterator for the plugin tree displayed in the QA Metrics Options Tree 
 */
class PluginTreeIter
{
	public PluginTreeItem currItem; 	// the current PluginTree node
	
	public PluginTreeIter(PluginTreeItem item)
	{
		currItem = item;
	}
	
	/**
	 * True when nextItem would return a node: this node has children, or some ancestor, or the
	 * node itself, has a later sibling.
	 */
	public boolean hasMore()
	{
		PluginTreeItem item = currItem;
		PluginTreeItem parent;
		int idx;
		
		if (item == null)
			return false;
		if (item.numChildren() != 0)
			return true;
		while(true) {
			parent = item.parent;
			if (parent == null)
				return false;
			idx = parent.idxOfChild(item);
			if (idx < parent.numChildren() - 1)
				return true;
			else
				item = parent;
		}
	}
	
	/**
	 * Returns the next node of the tree hierarchy.
	 * @return the node , if any, otherwise returns null
	 */
	public PluginTreeItem nextItem() {
		PluginTreeItem item = currItem;
		PluginTreeItem parent;
		int idx;
		
		if (item == null) {
			return null;
		}
		if (item.numChildren() != 0) {
			item = item.getChild(0);
			currItem = item;
			return item;
		}
		for (;;) {
			parent = item.parent;
			if (parent == null) {
				currItem = null;
				return null;
			}
			// idxOfChild uses equals, so children that compare equal would make the walk revisit
			// the first match.
			idx = parent.idxOfChild(item);
			if (idx < parent.numChildren() - 1) {
				currItem = parent.getChild(idx + 1);
				return currItem;
			} else {
				item = parent;
			}
		}
	}
}
