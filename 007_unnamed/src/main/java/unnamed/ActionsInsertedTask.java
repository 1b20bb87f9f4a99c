package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;

import java.util.Enumeration;

/**
 * Puts actions inserted into a group into every node a tree action view shows that group with,
 * at their indexes; runs on the Swing event thread.
 */
public class ActionsInsertedTask implements Runnable {
    public ActionBase[] actions;
    public String groupId;
    public int[] indexes;
    public TreeActionView view;

    public ActionsInsertedTask(ActionBase[] actions, String groupId, int[] indexes, TreeActionView view) {
        this.actions = actions;
        this.groupId = groupId;
        this.indexes = indexes;
        this.view = view;
    }

    public void run() {
        for (Enumeration e = view.getChildren(groupId); e.hasMoreElements();) {
            ActionGroupNode node = (ActionGroupNode) e.nextElement();
            for (int i = 0; i < actions.length; i++)
                view.insertNode(node, actions[i], indexes[i]);
        }
    }
}
