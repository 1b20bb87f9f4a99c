/*
 * A TreeView that labels rows with the RelativePathRenderer singleton instead of ColorRenderer and
 * installs a CustomTreeUI on each tree it creates.
 */
package unnamed;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class StyledTreeView extends TreeView {

  public StyledTreeView(ItemCollection model) {
    super(model);
    setLayout(RelativePathRenderer.getInstance());
  }

  public JTree createTree(TreeNode root, boolean showSource, boolean showTarget) {
    JTree tree = super.createTree(root, showSource, showTarget);
    tree.setUI(new CustomTreeUI());
    return tree;
  }

}
