/*
 * Adapts Swing's DefaultTreeModel to EditableTreeModel over UINode values and relays the model's
 * own Swing tree events to ElementListeners. The constructor registers the model as a listener on
 * itself, so insertNode, removeNode, setRootNode and the fire methods each end in a treeNodes* or
 * treeStructureChanged handler. The handlers wrap the event in a TreeEventInfo copy and call
 * onAdded, onRemoved, onChanged or onRefreshed on each listener, in registration order. dispose
 * removes this relay and then disposes the node tree from the leaves up.
 */
package unnamed;

import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Base implementation of the EditableTreeModel, also relays the Swing tree
 * model events to the registered ElementListeners
 */
public class ObservableTreeModel extends DefaultTreeModel implements EditableTreeModel, TreeModelListener {

    /**
     * the ElementListeners to the ObservableTreeModel
     */
    public Vector listeners;

    /**
     * Constructs an ObservableTreeModel using the default ProgramTreeNode
     */
    public ObservableTreeModel() {
        // The default root is a ProgramTreeNode built with two null arguments.
        this(new ProgramTreeNode(null, null));
    }

    /**
     * root must be both a TreeNode and a ProgramTreeNode, or the casts throw ClassCastException;
     * setTreeModel links the root back to this model.
     */
    public ObservableTreeModel(UINode root) {
        super((TreeNode) root);
        ((ProgramTreeNode) super.getRoot()).setTreeModel(this);
        super.addTreeModelListener(this);
    }

    /**
     * The list is created on first use. A listener added twice is stored twice and receives each
     * event twice.
     */
    public void addTreeListener(ElementListener listener) {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.addElement(listener);
    }

    /**
     * Stops listening to this model and disposes the whole node tree.
     */
    public void dispose() {
        // After this call, listeners receive no further events from this model.
        super.removeTreeModelListener(this);
        disposeNode(getRootNode());
    }

    /**
     * Recursive post-order walk: children are disposed before their parent, and recursion depth
     * equals tree depth.
     */
    private void disposeNode(UINode node) {
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            disposeNode((UINode) e.nextElement());
        }
        node.dispose();
    }

    /**
     * Order follows DefaultTreeModel.getPathToRoot: root first, node last.
     */
    public UINode[] getPathNodes(UINode node) {
        Object[] objArray = super.getPathToRoot((TreeNode) node);
        UINode[] nodes = new UINode[objArray.length];
        for (int i = 0; i < objArray.length; i++)
            nodes[i] = (UINode) objArray[i];
        return nodes;
    }

    public UINode getRootNode() {
        return (UINode) getRoot();
    }

    public void insertNode(UINode newChild, UINode parent, int index) {
        // When the parent has no children, any index is accepted and becomes 0. Otherwise index
        // must be in 0..childCount, or insertNodeInto throws.
        if (parent.getChildCount() == 0)
            index = 0;

        super.insertNodeInto((MutableTreeNode) newChild, (MutableTreeNode) parent, index);
    }

    public void fireNodeChanged(UINode node) {
        super.nodeChanged((TreeNode) node);
    }

    public void fireStructureChanged(UINode aNode) {
        super.nodeStructureChanged((TreeNode) aNode);
    }

    /**
     * Removing a listener that was never added, or calling this before any add, changes nothing
     * apart from creating an empty list.
     */
    public void removeTreeListener(ElementListener listener) {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.removeElement(listener);
    }

    public void removeNode(UINode node) {
        super.removeNodeFromParent((MutableTreeNode) node);
    }

    public void setRootNode(UINode rootNode) {
        // setRoot fires a structure change that reaches listeners as onRefreshed. The new root is
        // not linked back through setTreeModel here.
        setRoot((TreeNode) rootNode);
    }

    public void treeNodesChanged(TreeModelEvent e) {
        // Before the first addTreeListener, events are dropped without building a TreeEventInfo;
        // the same guard is in the other three handlers.
        if (listeners == null) {
            return;
        }
        TreeEventInfo treeevt = new TreeEventInfo(e);
        for (int i = 0; i < listeners.size(); i++) {
            ((ElementListener) listeners.elementAt(i)).onChanged(treeevt);
        }
    }

    public void treeNodesInserted(TreeModelEvent e) {
        if (listeners == null) {
            return;
        }
        TreeEventInfo treeevt = new TreeEventInfo(e);
        for (int i = 0; i < listeners.size(); i++) {
            ((ElementListener) listeners.elementAt(i)).onAdded(treeevt);
        }
    }

    public void treeNodesRemoved(TreeModelEvent e) {
        if (listeners == null) {
            return;
        }
        TreeEventInfo treeevt = new TreeEventInfo(e);
        for (int i = 0; i < listeners.size(); i++) {
            ((ElementListener) listeners.elementAt(i)).onRemoved(treeevt);
        }
    }

    public void treeStructureChanged(TreeModelEvent e) {
        if (listeners == null) {
            return;
        }
        TreeEventInfo treeevt = new TreeEventInfo(e);
        for (int i = 0; i < listeners.size(); i++) {
            ((ElementListener) listeners.elementAt(i)).onRefreshed(treeevt);
        }
    }

    /**
     * Copies the event's path, child indices and children into new arrays, so listeners do not
     * share the Swing event's arrays. Any part the Swing event lacks stays null.
     */
    private class TreeEventInfo extends EventObject implements ElementEvent {

        public final ObservableTreeModel owner;
        public Object[] path;
        public Object[] children;
        public int[] childIndices;
        public NodePath treePath;

        public TreeEventInfo(TreeModelEvent evt) {
            super(evt.getSource());
            owner = ObservableTreeModel.this;
            if (evt.getTreePath() != null) {
                Object[] path = new Object[evt.getTreePath().getPath().length];
                System.arraycopy(evt.getTreePath().getPath(), 0, path, 0, evt
                        .getTreePath().getPath().length);
                this.treePath = new NodePath(path);
                this.path = path;
            }
            if (evt.getChildIndices() != null) {

                int[] childIndices = new int[evt.getChildIndices().length];
                System.arraycopy(evt.getChildIndices(), 0, childIndices, 0,
                        evt.getChildIndices().length);

                this.childIndices = childIndices;
            }
            if (evt.getChildren() != null) {
                Object[] children = new Object[evt.getChildren().length];
                System.arraycopy(evt.getChildren(), 0, children, 0,
                        evt.getChildren().length);
                this.children = children;
            }
        }

        /**
         * Parallel to getItems: childIndices[i] is the index of children[i] under the parent at
         * the end of the path.
         */
        public int[] getIndices() {
            return childIndices;
        }

        public Object[] getItems() {
            return children;
        }

        /** The nodes along the path to the changed nodes' parent. */
        public Object[] getValues() {
            return path;
        }

        public NodePath getModel() {
            return treePath;
        }
    }

}
