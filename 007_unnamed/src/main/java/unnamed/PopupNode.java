package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a popup view's action tree: one action, and for an action group its children in the
 * group's order.
 */
public class PopupNode extends DefaultMutableTreeNode {
    public ActionBase action;
    public PopupView owner;

    public PopupNode(ActionBase action, PopupView owner) {
        super(action);
        this.action = action;
        this.owner = owner;
    }

    public ActionBase getAction() {
        return action;
    }

    public boolean isGroup() {
        return action instanceof ActionGroup;
    }

    public void addChild(PopupNode child) {
        add(child);
    }

    /** Removes and returns the child of the action with the id, or null. */
    public PopupNode removeChild(String actionId) {
        for (int i = 0; i < getChildCount(); i++) {
            PopupNode child = (PopupNode) getChildAt(i);
            if (child.action != null && actionId.equals(child.action.getId())) {
                remove(i);
                return child;
            }
        }
        return null;
    }
}
