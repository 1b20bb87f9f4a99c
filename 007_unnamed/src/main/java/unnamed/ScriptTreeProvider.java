package unnamed;

import javax.swing.tree.TreeModel;

public class ScriptTreeProvider implements SourceLoader {

	public ScriptNodeBase tree;

	/**
	 * Always returns null, whatever the name and node.
	 */
	public ScriptNodeBase findOrAddNode(String name, ScriptNodeBase node) {
		return null;
	}

	/**
	 * Built lazily from the registry's tree model on first call and then reused. Registry changes
	 * after that are not reflected. The check is unsynchronized.
	 */
	public ScriptNodeBase createNode(String name, ScriptNodeBase node) {
		return findOrAddNode(name, node);
	}

	/** The view is built again from the registry's tree on the next getRoot. */
	public void loadAll() {
		tree = null;
	}

	public ScriptNodeBase getRoot() {
		if (tree == null) {
			TreeModel treeModel = ScriptRegistry.getInstance().getTreeModel();
			tree = new ScriptTreeModel(treeModel, null, (ScriptTreeNode) treeModel.getRoot());
		}
		return tree;
	}
}
