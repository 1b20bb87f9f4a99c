package unnamed;

import javax.swing.tree.TreePath;

/**
 * Expands a node's path later. The model's tree must still be set when this runs, or it throws
 * NullPointerException.
 */
public final class ExpandPathTask
    implements Runnable {

  public final InspectorTreeNode node;
  public final TreeNodeModel model;

  public ExpandPathTask(InspectorTreeNode inspectortreenode, TreeNodeModel TreeNodeModels) {
    this.node = inspectortreenode;
    this.model = TreeNodeModels;
  }

  public void run() {
    TreeNodeModel.getTree(model).expandPath(new TreePath(node.getPath()));
  }
}
