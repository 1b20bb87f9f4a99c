/*
 * Runnable that collapses one stored path in the view's tree, only when it is run.
 */
package unnamed;

import javax.swing.tree.TreePath;

public final class CollapsePathTask implements Runnable {
	public final TreePath path;
	public final TreeTableView treeView;
	
	public CollapsePathTask(TreePath path, TreeTableView treeView) {
		this.path = path;
		this.treeView = treeView;
	}
	
	public void run() {
		treeView.tree.collapsePath( path );
	}
}
