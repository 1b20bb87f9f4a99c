package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Swing tree node of an inspector tree: it holds one inspector item (or the "loading..."
 * placeholder shown until its children are filled in) and remembers whether its children have
 * been filled from the item yet.
 */
public class InspectorTreeNode extends DefaultMutableTreeNode implements ConfigTreeNode {
    public TreeNodeModel model;
    public boolean filled;

    public InspectorTreeNode(Object item) {
        super(item);
    }

    public InspectorTreeNode(Object item, TreeNodeModel model) {
        super(item);
        this.model = model;
        bind();
    }

    public void setModel(TreeNodeModel model) {
        this.model = model;
        bind();
    }

    /** The item keeps this node under its model's key, so the model's change events find it. */
    private void bind() {
        if (model != null && getUserObject() instanceof UINode) {
            ((UINode) getUserObject()).setProperty(model.nodeKey, this);
        }
    }

    public TreeNodeModel getModel() {
        return model;
    }

    public boolean isFilled() {
        return filled;
    }

    /** Same as isFilled: the children have been made. */
    public boolean isLoaded() {
        return isFilled();
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public UINode getItem() {
        return (UINode) getUserObject();
    }

    public void setItem(Object item) {
        // the item let go of no longer leads to this node
        if (model != null && getUserObject() instanceof UINode
                && ((UINode) getUserObject()).getProperty(model.nodeKey) == this) {
            ((UINode) getUserObject()).setProperty(model.nodeKey, null);
        }
        setUserObject(item);
        bind();
    }

    /** The item as a UI node. */
    public UINode getDiagramItem() {
        return (UINode) getUserObject();
    }

    public UINode getUINode() {
        return (UINode) getUserObject();
    }

    public Object getNodeObject() {
        return getUserObject();
    }

    /** The value shown in the node's row: the item itself. */
    public Object getValue() {
        return getUserObject();
    }
}
