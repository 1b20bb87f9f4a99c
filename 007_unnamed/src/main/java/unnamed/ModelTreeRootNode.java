package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Tree root with no parent that is never a leaf. Its children are built once, on the first query,
 * from source's entries.
 */
public class ModelTreeRootNode implements TreeNode {
  public ItemCollection source;
  public Vector childCache;
    
  public ModelTreeRootNode(ItemCollection model) {
    source = model;
  }
 
  /* TreeNode implementation */
  
  public Enumeration children()  {
  	// The cache is never rebuilt, so later changes to source are not reflected.
  	if (childCache == null) {
  		childCache = buildChildren(source);
  	}
    return childCache.elements();
  }
  
  /**
   * Children are kept in entry order, with this node as their parent.
   */
  public Vector buildChildren(ItemCollection model) {
    Vector children = new Vector();
    for (Enumeration attributes = model.getEntries();
           attributes.hasMoreElements();)  {
      ItemEntry  attr = (ItemEntry)attributes.nextElement();
      children.addElement(new ModelTreeNode(this, attr));
    }
    
    return children;
  }
  
  public boolean getAllowsChildren() {
    return true;
  }
  
  public TreeNode getChildAt(int param1) {
   	if (childCache == null) {
  		childCache = buildChildren(source);
  	}
    return (TreeNode)childCache.elementAt(param1);
  }
  
  public int getChildCount() {
  	if (childCache == null) {
  		childCache = buildChildren(source);
  	}
    return childCache.size();
  }
  
  public int getIndex(TreeNode param1) {
  	if (childCache == null) {
  		childCache = buildChildren(source);
  	}
    return childCache.indexOf(param1);
  }
  
  public TreeNode getParent() {
    return null;
  }
  
  public boolean isLeaf() {
    return false;
  }
  
  
  public String toString() {
  	return "<root>";
  }
  
}
