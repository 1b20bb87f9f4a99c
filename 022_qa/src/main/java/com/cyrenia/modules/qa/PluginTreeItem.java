/*
 * Holds one node of a two-level plugin tree: a nameless root at level 0, named group nodes at
 * level 1, and plugin nodes at level 2 that wrap a PluginHolder. Counting and indexed lookup walk
 * the tree in pre-order with PluginTreeIter. The "exposed" variants keep only nodes whose parent
 * is expanded and whose plugin handles the current language, which is how a table row is turned
 * into a node. getState recomputes a group's check state and caches it in state, and setNextState
 * reads that cache to decide whether to select or clear the group.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.utils.TgUtils;

import java.io.File;
import java.util.Vector;

import javax.swing.JComponent;

/**	A node of the plugin tree used in the QA Metrics Options Tree 
 */
class PluginTreeItem
{
	/**
	 * Zero for the root. addChild sets it to the parent's level plus one but does not update the
	 * child's own children, so a node should be attached before its children are added.
	 */
	public int level;
	public boolean expanded;
	public PluginTreeItem parent;
	private Vector children;
	/**
	 * Null for the root and group nodes, which changes how several getters answer.
	 */
	public PluginHolder holder; 
	private String name;
	// the state of the node:
	// - 0 = all children are unchecked
	// - 1 = all children are checked
	// - 2 = some children are checked/some are not
	private int state; 

	public PluginTreeItem(PluginHolder hldr)
	{
		children = new Vector();
		holder = hldr;
	}
	
	public PluginTreeItem(String _name)
	{
		children = new Vector();
		name = _name;
	}
	
	public void addChild(PluginTreeItem item)
	{
		item.parent = this;
		children.addElement(item);
		item.level = level + 1;
	}
	
	public boolean canBeVisible()
	{
		if (holder == null)
			return true;	// a root or group node
		return holder.plugin.canProcessLanguage(QA.getCurrLang());
	}
	
	/**
	 * Counts the nodes the iterator yields, which never includes this node itself; called on the
	 * root, it counts every group and plugin.
	 */
	public int cntAll()
	{
		int num = 0;
		PluginTreeIter iter = new PluginTreeIter(this);
		while(iter.nextItem() != null)
			num++;
		return num;
	}
	
	public int cntExposed()
	{
		int num = 0;
		PluginTreeIter iter = new PluginTreeIter(this);
		PluginTreeItem item;
		while (true) {
			item = iter.nextItem();
			if (item == null)
				break;
			if (item.isExposed())
				num++;
		}
		return num;
	}
	
	public PluginTreeItem get(int idx)
	{
		int num = 0;
		PluginTreeIter iter = new PluginTreeIter(this);
		while(iter.nextItem() != null) {
			if (idx == num)
				return iter.currItem;
			num++;
		}
		return null;
	}
	
	public String getAbbreviation() {
		if (holder == null)
			return ""; // dummy implementation
		return holder.getAbbreviation();
	}
	
	public PluginTreeItem getChild(int idx)
	{
		return (PluginTreeItem)children.elementAt(idx);
	}
	
	public String getDescriptionFileName() {
		if (holder == null)
			return TgUtils.getImagesDir() + File.separator + "empty.html";
		return holder.getDescriptionFileName();
	}
	
	/**
	 * Maps a row index to the idx-th exposed node in pre-order. For example, with the root
	 * expanded, group A expanded with two visible plugins, and group B collapsed, rows 0 to 3 are
	 * A, A's two plugins and B. Returns null when idx is negative or past the last exposed node.
	 */
	public PluginTreeItem getExposedItem(int idx)
	{
		int num = 0;
		PluginTreeIter iter = new PluginTreeIter(this);
		PluginTreeItem item;
		while (true) {
			item = iter.nextItem();
			if (item == null)
				break;
			if (item.isExposed()) {
				if (idx == num)
					return item;
				num++;
			}
		}
		return null;
	}
	
	public JComponent getOptionsPane()
	{
		if (holder == null)
			return null; // dummy implementation
		return holder.getOptionsPane();
	}
	
	/**
	 * For a group, only children that are visible for the current language and adapted are
	 * counted: none chosen gives 0, all chosen gives 1, and a mix gives 2. A group with no such
	 * children also gives 0. The result is stored in state for setNextState.
	 */
	public int getState() {
		if (level == 1) {
			int numChosen = 0;
			int size = numChildren();
			boolean foundChosen = false;
			boolean foundNotChosen = false;
			for (int i = 0; i < size; i++) {
				PluginTreeItem child = getChild(i);
				if (child.canBeVisible() && child.holder.isAdapted()) {
					if (child.holder.isChosen()) {
						foundChosen = true;
					} else {
						foundNotChosen = true;
					}
				}
			}
			if (!foundChosen) {
				state = 0;
			} else
				if (foundNotChosen) {
					state = 2;
				} else {
					state = 1;
				}
			return state;
		} else if (level == 2) {
			return holder.isChosen() ? 1 : 0;
		}
		return 0;
	}
	
	public String getTitle() {
		if (holder == null)
			return name;
		return holder.getTitle();
	}

	public int idxOfChild(PluginTreeItem item)
	{
		return children.indexOf(item);
	}

	public boolean isExposed() {
		// Needs a non-null parent, which holds for nodes from the iterator because it never
		// returns its starting node.
		if (parent.expanded) {
			if (holder == null)
				return true;
			return canBeVisible();
		}
		return false;
	}
		
	public int numChildren(){
		return children.size();
	}
	
	/**
	 * Uses the state left by the last getState call. From 0, every adapted child is chosen; from 1
	 * or 2, every adapted child is cleared, so a mixed group becomes all unchecked. Children
	 * hidden for the current language are changed too.
	 */
	public void setNextState() {
		if (level == 1) {
			boolean chosen = false;
			if (state == 0) {
				chosen = true;
			}
			int size = numChildren();
			for (int i = 0; i < size; i++) {
				if (getChild(i).holder.isAdapted()) {
					getChild(i).holder.setChosen(chosen);
				}
			}
			state = chosen ? 1 : 0;
		} else if (level == 2) {
			holder.setChosen(!holder.isChosen());
		}
	}
}
