/*
 * Adapts an ItemEntry tree to Swing's TreeNode interface. A node is a leaf when its entry is
 * empty; otherwise its children are the entry's attributes, each wrapped in a new node with this
 * node as parent. The child list is built on the first child query and cached, so later changes to
 * the entry are not seen. Leaves are placed before non-leaves.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class ModelTreeNode implements TreeNode {
  public ItemEntry entry;
  public TreeNode parentNode;
  /**
   * Null until children, getChildAt, getChildCount or getIndex first runs; after that it is reused
   * as is.
   */
  public Vector childCache;
  
  public ModelTreeNode(ItemEntry model) {
    this(null, model);
  }
  
  public ModelTreeNode(TreeNode parent, ItemEntry model) {
    entry = model;
    parentNode = parent;
  }
  
  /* TreeNode interface */
  
  public Enumeration children()  {
  	if (childCache == null) {
  		childCache = buildChildren(entry);
  	}
    return childCache.elements();
  }
  
  public Vector buildChildren(ItemEntry model) {
    Vector children = new Vector();
    if (model.isEmpty()) {
      return children;
    }
    for (Enumeration attributes = model.attributeNames();
           attributes.hasMoreElements();)  {
      // The enumeration's elements are cast to ItemEntry, so it must yield ItemEntry objects.
      ItemEntry  attr = (ItemEntry)attributes.nextElement();
      children.addElement(new ModelTreeNode(this, attr));
    }
    
    children = sortLeavesFirst(children);
    
    return children;
  }
  
  public boolean getAllowsChildren() {
    return !entry.isEmpty();
  }
  
  public TreeNode getChildAt(int param1) {
  	if (childCache == null) {
  		childCache = buildChildren(entry);
  	}
    // An index outside the cached list throws ArrayIndexOutOfBoundsException.
    return (TreeNode)childCache.elementAt(param1);
  }
  
  public int getChildCount() {
  	if (childCache == null) {
  		childCache = buildChildren(entry);
  	}
    return childCache.size();
  }
  
  public ItemEntry getEntry() {
    return entry;
  }
  
  public int getIndex(TreeNode param1) {
  	if (childCache == null) {
  		childCache = buildChildren(entry);
  	}
    // Returns -1 when the node is not one of the cached children.
    return childCache.indexOf(param1);
  }
  
  public TreeNode getParent() {
    // Without a given parent, one is built from entry.copy() and cached; a null copy leaves the
    // parent null.
    if (parentNode == null && entry.copy() != null) {
      parentNode = new ModelTreeNode(entry.copy()); 
    }
    return parentNode;
  }
  
  public boolean isLeaf() {
    return entry.isEmpty();
  }
  
  /**
   * Two stable passes keep the original order within each group: [A non-leaf, B leaf, C leaf]
   * becomes [B, C, A].
   */
  public Vector sortLeavesFirst(Vector nodes) {
    Vector result = new Vector(nodes.size());
    
      
  //copy leaf nodes first
    for (int i=0; i < nodes.size(); i++) {
      if (((ModelTreeNode)nodes.elementAt(i)).getEntry().isEmpty()) {
        result.addElement(nodes.elementAt(i));
      }    
    }
  
  //copy non-leaf nodes after
    for (int i=0; i < nodes.size(); i++) {
      if (!((ModelTreeNode)nodes.elementAt(i)).getEntry().isEmpty()) {
        result.addElement(nodes.elementAt(i));
      }    
    }
    
    return result;
  }
  
  public String toString() {
    return (String) entry.setAttribute("$name", "<undefined>");
  }
}
