package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Base of the nodes of the navigator and inspector trees: a node with a property model that
 * holds its shown name and value, named attributes (icons, help context ...), children, and the
 * tree model it belongs to.
 */
public abstract class BaseNodeItem implements UINode {
    public PropertyModel displayNode;
    public EditableTreeModel tree;
    public UINode parent;
    public Vector children = new Vector();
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

    public void add(UINode child) {
        children.addElement(child);
        if (child instanceof BaseNodeItem)
            ((BaseNodeItem)child).parent = this;
    }

    public Enumeration children() {
        return children.elements();
    }

    public UINode getChild(int index) {
        return (UINode)children.elementAt(index);
    }

    public int getChildCount2() {
        return children.size();
    }

    public UINode getParent2() {
        return parent;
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
        for (int i = 0; i < children.size(); i++)
            if (children.elementAt(i) instanceof BaseNodeItem)
                ((BaseNodeItem)children.elementAt(i)).dispose();
        children.removeAllElements();
        if (displayNode != null)
            displayNode.dispose();
    }

    public String toString() {
        return displayNode == null ? "" : String.valueOf(displayNode.getValue());
    }
}
