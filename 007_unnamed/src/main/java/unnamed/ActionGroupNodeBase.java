package unnamed;

import javax.swing.JRootPane;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * A node of an action view's tree (menu group, menu item, popup root...): one action shown by a
 * Swing peer, the child nodes of its group's actions, and its path in the view ("root/group/id").
 * A group node whose action changed is marked selected and builds its children again the next
 * time it is shown.
 */
public abstract class ActionGroupNodeBase implements PropertyChangeListener {
    public ActionBase action;
    public ActionViewController controller;
    public ActionGroupNodeBase parent;
    public Vector children = new Vector();
    public String path;
    public boolean selected;
    public boolean visible;
    public ActionListener actionListener;
    public AncestorListener ancestorListener;

    public ActionGroupNodeBase(ActionBase action, ActionViewController controller) {
        this.action = action;
        this.controller = controller;
        this.path = action.getId();
        this.visible = isActionVisible();
        action.addPropertyChangeListener(this);
    }

    public ActionBase getAction() {
        return action;
    }

    public String getId() {
        return action.getId();
    }

    public ActionViewController getController() {
        return controller;
    }

    public String getPath() {
        return path;
    }

    /** Places the node under the parent's path: its own path is the parent's plus its id. */
    public void setPath(String parentPath) {
        path = joinPath(parentPath, getId());
    }

    /** The path of a child with that id. */
    public String joinPath(String id) {
        return joinPath(path, id);
    }

    public static String joinPath(String parentPath, String id) {
        if (parentPath == null || id == null)
            return null;
        return parentPath + "/" + id;
    }

    public ActionGroupNodeBase getParentNode() {
        return parent;
    }

    public int getChildCount() {
        return children.size();
    }

    public ActionGroupNodeBase getChildNode(int i) {
        return (ActionGroupNodeBase) children.elementAt(i);
    }

    public void insert(ActionGroupNodeBase node, int i) {
        if (i < 0 || i > children.size())
            i = children.size();
        node.parent = this;
        children.insertElementAt(node, i);
    }

    public void remove(int i) {
        ActionGroupNodeBase node = getChildNode(i);
        children.removeElementAt(i);
        node.parent = null;
    }

    /** Drops the child nodes and takes their peers out of the container. */
    public void removeAllChildren() {
        for (int i = children.size() - 1; i >= 0; i--) {
            getChildNode(i).removeFromContainer();
            remove(i);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpandable() {
        return false;
    }

    public boolean isGroup() {
        return false;
    }

    public boolean isActionVisible() {
        return action.isVisible() && !action.isHidden();
    }

    /**
     * Makes a node for each action of this node's group and puts its peer into the container, in
     * the group's order; a separator goes before or after an action that asks for one.
     */
    public void attachTo(Container container) {
        attachToIndex(container, true, -1);
    }

    /** Like attachTo, the peers going in from the given index on (-1: at the end). */
    public void attachToIndex(Container container, boolean show, int index) {
        if (!(action instanceof ActionGroup))
            return;
        // A menu bar view is put into the frame's root pane: its menus go into the menu bar.
        if (container instanceof JRootPane)
            container = new MenuContainer((JRootPane) container);
        ActionGroup group = (ActionGroup) action;
        int position = index;
        for (int i = 0; i < group.getActionCount(); i++) {
            ActionBase child = group.actionAt(i);
            ActionGroupNodeBase node = controller.getOrCreateChildNode(this, child);
            insert(node, children.size());
            boolean shown = show && node.isActionVisible();
            if (shown && child.isSeparatorBefore())
                position = insertSeparator(container, position);
            int before = container.getComponentCount();
            node.insertInto(container, shown, position);
            if (position >= 0)
                position += container.getComponentCount() - before;
            if (shown && child.isSeparatorAfter())
                position = insertSeparator(container, position);
        }
    }

    private int insertSeparator(Container container, int position) {
        if (!(container instanceof MenuContainer))
            return position;
        MenuContainer menu = (MenuContainer) container;
        menu.insertSeparator(position < 0 ? menu.getComponentCount() : position);
        return position < 0 ? position : position + 1;
    }

    /** Puts the node's peer into the container at the index (-1: at the end). */
    public abstract void insertInto(Container container, boolean visible, int index);

    /** The node no longer belongs to the container it was put into. */
    public abstract void forgetContainer();

    /** Takes the node's peer out of its container; the node itself stays. */
    public abstract void removeFromContainer();

    /** Before a group shows again, its nodes bring their labels up to date. */
    public void rebuild() {
        for (int i = 0; i < children.size(); i++)
            getChildNode(i).refreshLabel();
    }

    /** Reads again what the node shows of its action: here whether it is visible. */
    public void refreshLabel() {
        visible = isActionVisible();
    }

    /** A closed popup is built again when it next shows, from the actions as they are then. */
    public void onPopupInvisible() {
        setSelected(true);
    }

    /** The action changed: its visibility is read again and a changed group is rebuilt. */
    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if ("visible".equals(name) || "hidden".equals(name))
            visible = isActionVisible();
        else if (isGroup() && (name == null || "actions".equals(name) || "children".equals(name)))
            setSelected(true);
    }

    /** Sets the button's state from the action: enabled, tooltip, icon, checked. */
    public void syncButton(AbstractButton button) {
        button.setEnabled(action.isEnabled());
        button.setToolTipText(action.getToolTip());
        if (action.getImageIcon() instanceof Icon)
            button.setIcon((Icon) action.getImageIcon());
        if (action.getDisabledIcon() instanceof Icon)
            button.setDisabledIcon((Icon) action.getDisabledIcon());
        if (action instanceof ActionItem)
            button.setSelected(((ActionItem) action).isChecked());
    }

    /** Passes one changed action property on to the button. */
    public void onButtonPropertyChanged(AbstractButton button, PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if ("enabled".equals(name)) {
            button.setEnabled(action.isEnabled());
        } else if ("toolTip".equals(name)) {
            button.setToolTipText(action.getToolTip());
        } else if ("checked".equals(name) && action instanceof ActionItem) {
            button.setSelected(((ActionItem) action).isChecked());
        } else if (("imageIcon".equals(name) || "defaultIcon".equals(name)) && e.getNewValue() instanceof Icon) {
            button.setIcon((Icon) e.getNewValue());
        } else if ("disabledIcon".equals(name) && e.getNewValue() instanceof Icon) {
            button.setDisabledIcon((Icon) e.getNewValue());
        }
    }

    /** Fires the action when its peer is chosen. */
    public synchronized ActionListener getActionListener() {
        if (actionListener == null) {
            actionListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ActionSelectionEvent event = new ActionSelectionEvent(e.getSource(), action);
                    if (e.getSource() instanceof JMenuItem)
                        event.setInvokedFromMenu(true);
                    action.dispatchActionSelectionEvent(event);
                }
            };
        }
        return actionListener;
    }

    /** Marks the action "x_visible" while its peer is in a shown hierarchy. */
    public synchronized AncestorListener getAncestorListener() {
        if (ancestorListener == null) {
            ancestorListener = new AncestorListener() {
                public void ancestorAdded(AncestorEvent event) {
                    action.setProperty("x_visible", Boolean.TRUE);
                }

                public void ancestorMoved(AncestorEvent event) {
                }

                public void ancestorRemoved(AncestorEvent event) {
                    action.setProperty("x_visible", Boolean.FALSE);
                }
            };
        }
        return ancestorListener;
    }

    /** Stops listening to the action and disposes the child nodes. */
    public void dispose() {
        action.removePropertyChangeListener(this);
        for (int i = 0; i < children.size(); i++)
            getChildNode(i).dispose();
        children.removeAllElements();
        parent = null;
    }

    /** Takes the node and its subtree out of the view. */
    public void detach() {
        removeFromContainer();
        if (parent != null)
            parent.children.removeElement(this);
        dispose();
    }
}
