package unnamed;

import javax.swing.tree.TreePath;

/**
 * Runnable that expands path in the view's tree when it is run.
 */
public final class ExpandPathTask implements Runnable {
	public final TreePath path;
	public final TreeTableView treeView;
	
	public ExpandPathTask(TreePath path, TreeTableView treeView) {
		this.path = path;
		this.treeView = treeView;
	}
	
	public void run() {
		((TreeTableView)treeView).tree.expandPath( path );
	}
}
