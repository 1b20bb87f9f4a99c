package unnamed;

import java.util.Enumeration;

/**
 * Takes the children at the given indexes (last first, so the earlier indexes stay right) out of
 * every node a tree action view shows the group with; runs on the Swing event thread.
 */
public class ActionsRemovedTask implements Runnable {
    public String groupId;
    public int[] indexes;
    public TreeActionView view;

    public ActionsRemovedTask(String groupId, int[] indexes, TreeActionView view) {
        this.groupId = groupId;
        this.indexes = indexes;
        this.view = view;
    }

    public void run() {
        int[] sorted = indexes.clone();
        java.util.Arrays.sort(sorted);
        for (Enumeration e = view.getChildren(groupId); e.hasMoreElements();) {
            ActionGroupNode node = (ActionGroupNode) e.nextElement();
            for (int i = sorted.length - 1; i >= 0; i--)
                if (sorted[i] < node.getChildCount())
                    view.removeChild(node, sorted[i]);
        }
    }
}
