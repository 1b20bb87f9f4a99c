package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The nodes of an action view by their paths, so that a view builds one node for each action
 * place and finds it again; its root is the node of the model's root group.
 */
public class ActionTreeModel {
    public ActionGroupNodeBase root;
    public Hashtable nodesByPath = new Hashtable();

    public ActionTreeModel(ActionGroupNodeBase root) {
        this.root = root;
        registerNode(root);
    }

    public ActionGroupNodeBase getRoot() {
        return root;
    }

    public void registerNode(ActionGroupNodeBase node) {
        if (node.getPath() != null)
            nodesByPath.put(node.getPath(), node);
    }

    public ActionGroupNodeBase getNodeByPath(String path) {
        return path == null ? null : (ActionGroupNodeBase) nodesByPath.get(path);
    }

    /** The registered nodes of the action with that id, wherever it shows. */
    public Vector getNodesById(String id) {
        Vector found = new Vector();
        for (Enumeration e = nodesByPath.elements(); e.hasMoreElements();) {
            ActionGroupNodeBase node = (ActionGroupNodeBase) e.nextElement();
            if (id.equals(node.getId()))
                found.addElement(node);
        }
        return found;
    }

    /** Forgets the nodes of the action with that id and those below them; they are made again on next use. */
    public void removeById(String id) {
        Vector nodes = getNodesById(id);
        for (int i = 0; i < nodes.size(); i++) {
            ActionGroupNodeBase node = (ActionGroupNodeBase) nodes.elementAt(i);
            if (node == root)
                continue;
            String prefix = node.getPath() + "/";
            for (Enumeration e = ((Hashtable) nodesByPath.clone()).keys(); e.hasMoreElements();) {
                String path = (String) e.nextElement();
                if (path.equals(node.getPath()) || path.startsWith(prefix))
                    nodesByPath.remove(path);
            }
            if (node.getParentNode() != null)
                node.getParentNode().setSelected(true);
        }
    }

    /** The group with that id changed: each node showing it builds its children again. */
    public void invalidate(String id) {
        Vector nodes = getNodesById(id);
        for (int i = 0; i < nodes.size(); i++) {
            ActionGroupNodeBase node = (ActionGroupNodeBase) nodes.elementAt(i);
            node.setSelected(true);
            if (node == root)
                node.rebuild();
        }
    }

    public void dispose() {
        if (root != null)
            root.dispose();
        nodesByPath.clear();
        root = null;
    }
}
