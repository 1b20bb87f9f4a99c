/*
 * Adapts a tree of DefaultMutableTreeNode objects, whose user objects are GsdTreeNodeData, to a
 * three-column tree table model. Structure is read straight from the Swing nodes. Each cell value
 * is the node's GsdTreeCellData rather than a raw string or Boolean, so renderers and editors must
 * unwrap it. Edits write back through setValue on that same cell object.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram.ui.treeTable;

import com.klg.jclass.util.treetable.JCTreeTableModel;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class GsdTreeTableModel implements JCTreeTableModel {


  /**
   * Index order must match the cell order built by GsdTreeNodeData: the name, then the two flags.
   */
  protected static final Class[] myColumnClasses = {
                                                   String.class,
                                                   Boolean.class,
                                                   Boolean.class
                                                   };
  protected static final String[] myColumnTitles = {
                                                   "Package/class", "Show on diagram", "Show implementation"
                                                   };

  protected DefaultMutableTreeNode myRoot;

  /**
   * Constructor for GsdTreeTableModel.
   */
  public GsdTreeTableModel(DefaultMutableTreeNode root) {
    super();
    myRoot = root;
  }

  public void addTreeModelListener(TreeModelListener l) {
  }

  /**
   * Throws ClassCastException if a node's user object is not GsdTreeNodeData; column must be 0 to
   * 2.
   */
  protected GsdTreeCellData getCellData(Object node, int column) {
    GsdTreeNodeData nodeData = (GsdTreeNodeData) ((DefaultMutableTreeNode) node).getUserObject();
    return nodeData.getCellData(column);
  }

  public Object getChild(Object parent, int index) {
    return ((DefaultMutableTreeNode) parent).getChildAt(index);
  }

  public int getChildCount(Object parent) {
    return ((DefaultMutableTreeNode) parent).getChildCount();
  }

  public Class getColumnClass(int column) {
    return myColumnClasses[column];
  }

  public int getColumnCount() {
    return myColumnTitles.length;
  }

  public String getColumnName(int column) {
    return myColumnTitles[column];
  }

  public int getIndexOfChild(Object parent, Object child) {
    return ((DefaultMutableTreeNode) parent).getIndex((DefaultMutableTreeNode) child);
  }

  public Object getRoot() {
    return myRoot;
  }

  public Object getValueAt(Object node, int column) {
    return getCellData(node, column);
  }

  /**
   * The name column and the root are read-only; every flag cell of any other node can be edited.
   */
  public boolean isCellEditable(Object node, int column) {
    if ((column == 0) || (node == myRoot)) {
      return false;
    }
    return true;
  }

  public boolean isLeaf(Object node) {
    return ((DefaultMutableTreeNode) node).isLeaf();
  }

  public void removeTreeModelListener(TreeModelListener l) {
  }

  public void setValueAt(Object value, Object node, int column) {
    getCellData(node, column).setValue(value);
  }

  public void valueForPathChanged(TreePath path, Object newValue) {
  }

}
