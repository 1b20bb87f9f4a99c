package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base of the nodes of the navigator and inspector trees: a node with a property model that
 * holds its shown name and value, named attributes (icons, help context ...), children, and the
 * tree model it belongs to. Its children are tree nodes, so that tree model can insert and remove them.
 */
public abstract class BaseNodeItem extends DefaultMutableTreeNode implements UINode {
    public PropertyModel displayNode;
    public EditableTreeModel tree;
    public Hashtable attributes = new Hashtable();
    public boolean visible = true;
    public boolean expanded = false;
    public InspectorPropertyView propertyView;
    public PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public BaseNodeItem(PropertyModel displayNode, EditableTreeModel tree) {
        this.displayNode = displayNode;
        this.tree = tree;
    }

    /** Loads an icon from the IDE's image resources. */
    public static Icon loadIcon(String path) {
        return new ImageIcon(IconLoader.load("", path, null));
    }

    public EditableTreeModel getTree() {
        return tree;
    }

    public PropertyModel getDisplayNode() {
        return displayNode;
    }

    public void setDisplayNode(PropertyModel displayNode) {
        this.displayNode = displayNode;
    }

    public PropertyModel getPropertyModel() {
        return displayNode;
    }

    public PropertyModel getUI() {
        return displayNode;
    }

    public void setModel(PropertyModel model) {
        displayNode = model;
    }

    public UINode getChild(int index) {
        return (UINode)getChildAt(index);
    }

    public int getChildCount2() {
        return getChildCount();
    }

    public UINode getParent2() {
        return (UINode)getParent();
    }

    public void expand() {
        expanded = true;
    }

    public void collapse() {
        expanded = false;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        boolean old = this.visible;
        this.visible = visible;
        changes.firePropertyChange(VISIBLE, old, visible);
    }

    public InspectorPropertyView getNodeId() {
        return propertyView;
    }

    public void setPropertyView(InspectorPropertyView view) {
        propertyView = view;
    }

    public void setAttribute(String name, Object value) {
        setProperty(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setProperty(Object key, Object value) {
        Object old = attributes.get(key);
        if (value == null)
            attributes.remove(key);
        else
            attributes.put(key, value);
        changes.firePropertyChange(String.valueOf(key), old, value);
    }

    public Object getProperty(Object key) {
        return attributes.get(key);
    }

    /** A value of the node: named attributes answer for their name, anything else stands for itself. */
    public Object resolveValue(Object o) {
        Object v = o == null ? null : attributes.get(o);
        return v != null ? v : o;
    }

    /** This node when it is of the asked type, else null. */
    public Object getAdapter(Class type) {
        return type.isInstance(this) ? this : null;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    public void dispose() {
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) instanceof BaseNodeItem)
                ((BaseNodeItem)getChildAt(i)).dispose();
        removeAllChildren();
        if (displayNode != null)
            displayNode.dispose();
    }

    public String toString() {
        if (displayNode == null)
            return "";
        // a node shown by its name only (a file's) has no value
        return String.valueOf(displayNode.getValue() != null ? displayNode.getValue() : displayNode.getName());
    }
}
