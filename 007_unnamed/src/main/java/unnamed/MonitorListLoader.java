/*
 * Each time its children are requested, builds one node for every monitor owned by a thread of the
 * debugged virtual machine. Waiting threads are listed under the monitor they contend for, and
 * monitors that close a circular wait are flagged. Three maps link the data: monitor to node,
 * waiting thread to the monitor it wants, and monitor to its owner thread. MonitorView makes a
 * fresh loader on each refresh, so no state carries over between builds.
 */
package unnamed;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.tree.TreeNode;

public class MonitorListLoader extends LazyTreeNode {
    public final MonitorView monitorView;
    public DebuggerManager context;

    public MonitorListLoader(final MonitorView monitorView, final DebuggerManager context) {
        this.monitorView = monitorView;
        this.context = context;
    }

    private TreeNode[] buildMonitorTree(final VirtualMachine virtualMachine) {
        final HashMap<ObjectReference, MonitorNode> hashMap = new HashMap<ObjectReference, MonitorNode>();
        final HashMap<ThreadReference, ObjectReference> hashMap2 = new HashMap<ThreadReference, ObjectReference>();
        final HashMap<ObjectReference, ThreadReference> hashMap3 = new HashMap<ObjectReference, ThreadReference>();
        final List allThreads = virtualMachine.allThreads();
        for (int i = 0; i < allThreads.size(); ++i) {
            final ThreadReference threadReference = (ThreadReference)allThreads.get(i);
            try {
                // A thread that is not suspended, or a virtual machine without monitor support,
                // throws here. That thread's monitors are then left out and the scan goes on.
                final List ownedMonitors = threadReference.ownedMonitors();
                for (int j = 0; j < ownedMonitors.size(); ++j) {
                    final ObjectReference objectReference = (ObjectReference)ownedMonitors.get(j);
                    hashMap.put(objectReference, new MonitorNode(objectReference, threadReference));
                    hashMap3.put(objectReference, threadReference);
                }
            }
            catch (IncompatibleThreadStateException ex) {}
            catch (UnsupportedOperationException ex2) {}
        }
        for (int k = 0; k < allThreads.size(); ++k) {
            final ThreadReference threadReference2 = (ThreadReference)allThreads.get(k);
            try {
                final ObjectReference currentContendedMonitor = threadReference2.currentContendedMonitor();
                if (currentContendedMonitor != null) {
                    hashMap2.put(threadReference2, currentContendedMonitor);
                    // A waiter is attached only if the first pass found its monitor owned. Either
                    // way it is recorded for the chain walk below.
                    final MonitorNode monitorNode = hashMap.get(currentContendedMonitor);
                    if (monitorNode != null) {
                        MonitorNode.addWaiter(monitorNode, threadReference2);
                    }
                }
            }
            catch (IncompatibleThreadStateException ex3) {}
            catch (UnsupportedOperationException ex4) {}
        }
        // Follow each wait chain (thread -> contended monitor -> owner); a chain back to its start is a deadlock.
        for (ThreadReference next : hashMap2.keySet()) {
            List<ThreadReference> list = new ArrayList<ThreadReference>();
            while (true) {
                list.add(next);
                final ObjectReference objectReference2 = hashMap2.get(next);
                if (objectReference2 == null) {
                    break;
                }
                // next is the loop variable; reassigning it steers only this walk, not the
                // iteration over the key set.
                next = hashMap3.get(objectReference2);
                if (next == null) {
                    break;
                }
                // Each step adds a new thread, so a walk ends within as many steps as there are
                // threads. Example: T1 waits on M2 owned by T2, and T2 waits on M1 owned by T1.
                // From T1 the list becomes [T1, T2], M1's owner T1 is found at index 0, and M1 is
                // flagged; the walk from T2 flags M2.
                final int index = list.indexOf(next);
                if (index == -1) {
                    continue;
                }
                // A loop that does not pass through the starting thread is left alone here. It
                // gets flagged when a walk starts from one of its own members.
                if (index != 0) {
                    break;
                }
                final MonitorNode deadlockedNode = hashMap.get(objectReference2);
                if (deadlockedNode == null) {
                    break;
                }
                MonitorNode.markDeadlocked(deadlockedNode, true);
                break;
            }
        }
        // The order of the returned nodes follows the HashMap, so it can differ between builds.
        return hashMap.values().toArray(new TreeNode[hashMap.size()]);
    }

    @Override
    public TreeNode[] getChildren() {
        return this.buildMonitorTree(this.context.getVirtualMachine());
    }
}
