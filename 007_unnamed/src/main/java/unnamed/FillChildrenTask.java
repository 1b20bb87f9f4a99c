/*
 * Runnable that fills one inspector tree node's children through its model;
 * TreeNodeModel.scheduleFill queues it with invokeLater.
 */
package unnamed;

public final class FillChildrenTask
    implements Runnable {

  public final TreeNodeModel model;
  public final InspectorTreeNode node;

  public FillChildrenTask(InspectorTreeNode inspectortreenode, TreeNodeModel TreeNodeModels) {
    this.node = inspectortreenode;
    this.model = TreeNodeModels;
  }

  public void run() {
    model.fillChildren(node);
  }
}
