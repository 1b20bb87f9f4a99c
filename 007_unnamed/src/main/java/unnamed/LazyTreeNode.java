package unnamed;

import javax.swing.tree.TreeNode;

/**
 * A root node of the debugger's tree views whose children are built only when the tree first
 * asks for them (the thread, class, monitor and watch lists are read from the debuggee then):
 * subclasses override getChildren, and refresh makes them be built again.
 */
public class LazyTreeNode extends DebugTreeNode {
    /** What getChildren gives when there is nothing to list. */
    public static final TreeNode[] EMPTY_CHILDREN = NO_CHILDREN;

    /** Builds no children; subclasses read theirs from the debuggee. */
    public TreeNode[] getChildren() {
        return EMPTY_CHILDREN;
    }

    /** True once the children have been built since the last refresh. */
    public boolean isLoaded() {
        return childCache != null;
    }
}
