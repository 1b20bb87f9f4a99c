/*
 * Tree-table view of monitors. Each refresh installs a new MonitorListLoader, so the tree is
 * rebuilt from the virtual machine's current state.
 */
package unnamed;

public class MonitorView extends DebugTreeTableView {
    public MonitorView(DebuggerManager debuggerManager) {
        this.setDebuggerManager(debuggerManager);
    }

    @Override
    public DebugTreeTableView.NodeTableModel createModel(final LazyTreeNode root) {
        return new DebugTreeTableView.NodeTableModel(root) {
        };
    }

    @Override
    public void refresh() {
        rootNode.clear();
        this.setRoot(new MonitorListLoader(this, this.debuggerManager));
        super.refresh();
    }
}
