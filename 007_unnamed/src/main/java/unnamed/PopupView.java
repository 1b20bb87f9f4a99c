package unnamed;

import com.cyrenia.component.actionSystem.ActionGroup;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A popup view of an action model as a tree of PopupNodes; the node tree keeps the nodes of each
 * action group so model events (PopupTreeModelListener) find where to add or remove nodes.
 */
public class PopupView {

    /** The group nodes of the tree, by their action group. */
    public static class NodeTree {
        public final Hashtable nodesByGroup = new Hashtable();

        /** The nodes shown for the group. */
        public Enumeration getNodes(ActionGroup group) {
            Vector nodes = (Vector) nodesByGroup.get(group);
            return nodes == null ? new Vector().elements() : nodes.elements();
        }

        public void addGroupNode(PopupNode node) {
            Vector nodes = (Vector) nodesByGroup.get(node.getAction());
            if (nodes == null) {
                nodes = new Vector();
                nodesByGroup.put(node.getAction(), nodes);
            }
            if (!nodes.contains(node))
                nodes.addElement(node);
        }

        public void removeGroupNode(PopupNode node) {
            Vector nodes = (Vector) nodesByGroup.get(node.getAction());
            if (nodes != null) {
                nodes.removeElement(node);
                if (nodes.isEmpty())
                    nodesByGroup.remove(node.getAction());
            }
        }
    }

    public final NodeTree nodeTree = new NodeTree();
    public PopupNode root;

    /** Makes the tree for the root group. */
    public PopupView(ActionGroup rootGroup) {
        root = new PopupNode(rootGroup, this);
        nodeTree.addGroupNode(root);
    }

    public PopupView() {
    }

    public NodeTree getNodeTree() {
        return nodeTree;
    }

    public PopupNode getRoot() {
        return root;
    }
}
