package unnamed;

import javax.swing.tree.TreeNode;

/**
 * A node of the settings tree view: it stands for an inspector node and loads its children on
 * first expansion.
 */
public interface ConfigTreeNode extends TreeNode {

    UINode getUINode();

    /** Whether the children have been made. */
    boolean isLoaded();

    /** The nodes from the root to this one. */
    TreeNode[] getPath();
}
