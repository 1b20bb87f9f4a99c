package unnamed;

import javax.swing.tree.TreePath;

/**
 * Expands a node's path later, either an inspector node's path in its model's tree or a given
 * path in a tree-table view's tree. A model whose tree was cleared (disposed) expands nothing.
 */
public final class ExpandPathTask
    implements Runnable {

  public final InspectorTreeNode node;
  public final TreeNodeModel model;
  public final TreePath path;
  public final TreeTableView treeView;

  public ExpandPathTask(InspectorTreeNode inspectortreenode, TreeNodeModel TreeNodeModels) {
    this.node = inspectortreenode;
    this.model = TreeNodeModels;
    this.path = null;
    this.treeView = null;
  }

  public ExpandPathTask(TreePath path, TreeTableView treeView) {
    this.node = null;
    this.model = null;
    this.path = path;
    this.treeView = treeView;
  }

  public void run() {
    if (treeView != null) {
      treeView.tree.expandPath(path);
      return;
    }
    if (TreeNodeModel.getTree(model) != null)
      TreeNodeModel.getTree(model).expandPath(new TreePath(node.getPath()));
  }
}
