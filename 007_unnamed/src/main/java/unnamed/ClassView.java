/*
 * Shows every class loaded in the debugged virtual machine as a tree. Each refresh fetches the
 * class list again, sorts it and hands the whole sorted array to one package node, which becomes
 * the root.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.Arrays;
import java.util.List;

public class ClassView extends DebugTreeTableView {
    public ClassView(final DebuggerManager debuggerManager) {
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
        final List allClasses = this.debuggerManager.getVirtualMachine().allClasses();
        final ReferenceType[] array = (ReferenceType[])allClasses.toArray(new ReferenceType[allClasses.size()]);
        Arrays.sort(array);
        // With no loaded classes, the last index passed is -1.
        this.setRoot(new PackageTreeNode(array, 0, 0, array.length - 1));
        super.refresh();
    }
}
