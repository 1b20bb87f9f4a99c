package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;

import java.util.Enumeration;

/**
 * Actions moved within a group: in every node a tree action view shows the group with, their old
 * nodes are taken out and new ones put in at the indexes the actions have now; runs on the Swing
 * event thread.
 */
public class ActionsMovedTask implements Runnable {
    public ActionBase[] actions;
    public String groupId;
    public int[] indexes;
    public TreeActionView view;

    public ActionsMovedTask(ActionBase[] actions, String groupId, int[] indexes, TreeActionView view) {
        this.actions = actions;
        this.groupId = groupId;
        this.indexes = indexes;
        this.view = view;
    }

    private boolean isMoved(Object child) {
        if (!(child instanceof ActionNode))
            return false;
        ActionBase action = ((ActionNode) child).getActionBase();
        for (int i = 0; i < actions.length; i++)
            if (actions[i] == action)
                return true;
        return false;
    }

    public void run() {
        for (Enumeration e = view.getChildren(groupId); e.hasMoreElements();) {
            ActionGroupNode node = (ActionGroupNode) e.nextElement();
            for (int i = node.getChildCount() - 1; i >= 0; i--)
                if (isMoved(node.getChildAt(i)))
                    view.removeChild(node, i);
        }
        new ActionsInsertedTask(actions, groupId, indexes, view).run();
    }
}
