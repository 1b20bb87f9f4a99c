/*
 * Tree node for one held monitor. Its label names the monitor's type, the owning thread and the
 * number of waiting threads. Its icon reflects whether a circular wait was found, and its children
 * are the monitor object, the owner and each waiter. MonitorListLoader fills it through the static
 * addWaiter and markDeadlocked while building, and waiters stays null until the first waiter is
 * added.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

public class MonitorNode extends DebugTreeNode {
    public boolean deadlocked;
    public ObjectReference monitor;
    public ThreadReference owner;
    public List waiters;

    public MonitorNode(final ObjectReference monitor, final ThreadReference owner) {
        this.deadlocked = false;
        this.monitor = monitor;
        this.owner = owner;
    }

    public static void addWaiter(final MonitorNode monitorNode, final ThreadReference threadReference) {
        monitorNode.addWaiterThread(threadReference);
    }

    public static void markDeadlocked(final MonitorNode monitorNode, final boolean b) {
        monitorNode.setDeadlocked(b);
    }

    /**
     * Shares the instance lock with getChildren, so adding and listing waiters never overlap.
     */
    private synchronized void addWaiterThread(final ThreadReference threadReference) {
        if (this.waiters == null) {
            this.waiters = new ArrayList();
        }
        this.waiters.add(threadReference);
    }

    public Icon getIcon() {
        // Picks one of two icons depending on the deadlock flag.
        return this.deadlocked ? DbgIcons.ah : DbgIcons.ai;
    }

    public String getLabel() {
        return this.describe(true);
    }

    public synchronized TreeNode[] getChildren() {
        final ArrayList list = new ArrayList();
        // The monitor object comes first, then the owner, then the waiters in the order they were
        // added.
        list.add(BaseTree.createValueNode(null, this.monitor, new EvalTarget(), null));
        list.add(new ThreadTreeNode(this.owner));
        if (this.waiters != null) {
            for (int i = 0; i < this.waiters.size(); ++i) {
                list.add(new ThreadTreeNode((ThreadReference)this.waiters.get(i)));
            }
        }
        return (TreeNode[])list.toArray(new TreeNode[list.size()]);
    }

    public String describe(final boolean full) {
        try {
            // A null waiters list selects the shorter form without a count. The pattern
            // placeholders are filled with the monitor's type name, the owner's name and, in the
            // longer form, the waiter count.
            return (this.waiters == null) ? UiUtils.format("{0} (owner {1})", this.monitor.type().name(), this.owner.name()) : UiUtils.format("{0} (owner {1}, {2} waiting)", this.monitor.type().name(), this.owner.name(), new Integer(this.waiters.size()));
        }
        catch (Exception ex) {
            // Any exception from these lookups becomes the label text itself.
            return ex.toString();
        }
    }

    private void setDeadlocked(final boolean deadlocked) {
        this.deadlocked = deadlocked;
    }

    public String toString() {
        return this.describe(true);
    }

    public String getValueString() {
        return "";
    }
}
