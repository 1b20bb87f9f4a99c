package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.event.ActionModelEvent;
import com.cyrenia.component.actionSystem.event.ActionModelListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps the shortcut nodes of a ShortcutView in step with its action model: when actions are
 * inserted into, removed from or moved in a group, the children of every node of that group are
 * made again from the group's actions (leaves bind their shortcuts as they are added, and unbind
 * them as they are removed); an action released from the model gives up its keys.
 */
public class ShortcutModelListener implements ActionModelListener {
    public ShortcutView view;

    public ShortcutModelListener(ShortcutView view) {
        this.view = view;
    }

    public void actionsInserted(ActionModelEvent evt) {
        rebuild(evt.group());
    }

    public void actionsRemoved(ActionModelEvent evt) {
        rebuild(evt.group());
    }

    public void actionsLocationChanged(ActionModelEvent evt) {
        rebuild(evt.group());
    }

    /** An action left without clients gives up its keys, as in the pop-up view's listener. */
    public void actionsReleased(ActionModelEvent evt) {
        ActionBase[] actions = evt.actions();
        ShortcutRegistry registry = ActionRegistryHolder.getRegistry();
        for (int i = 0; actions != null && i < actions.length; i++) {
            registry.releaseKey(actions[i].getId(), "shortcut");
            registry.releaseKey(actions[i].getId(), "secondShortcut");
        }
    }

    private void rebuild(ActionGroup group) {
        ShortcutNodeTree tree = view.getNodeTree();
        if (tree == null || group == null)
            return;
        Vector nodes = new Vector();
        for (Enumeration e = tree.elementsFor(group); e.hasMoreElements();)
            nodes.addElement(e.nextElement());
        for (int n = 0; n < nodes.size(); n++) {
            ShortcutNode node = (ShortcutNode) nodes.elementAt(n);
            removeChildren(tree, node);
            for (int i = 0; i < group.getActionCount(); i++) {
                ActionBase action = group.actionAt(i);
                ShortcutNode child = new ShortcutNode(action, view);
                node.addChild(child);
                if (child.isGroup())
                    tree.buildChildren(child);
            }
        }
    }

    private void removeChildren(ShortcutNodeTree tree, ShortcutNode node) {
        Vector children = (Vector) node.getChildren().clone();
        for (int i = 0; i < children.size(); i++) {
            ShortcutNode child = node.removeChild(((ShortcutNode) children.elementAt(i)).getId());
            if (child != null && child.isGroup()) {
                removeChildren(tree, child);
                tree.removeNode(child);
            }
        }
    }
}
