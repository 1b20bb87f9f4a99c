/*
 * Mirrors one action of an ActionModel for the shortcut view and pushes its shortcut settings into
 * the shared ShortcutRegistry. Group nodes only hold children. Each leaf, once added to a parent,
 * enables both slots "shortcut" and "secondShortcut". It then copies the view's invoke mode,
 * invoker component and current shortcuts into the registry, and listens to its action so later
 * shortcut changes follow. Removing a leaf stops the listener and disables both slots.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionShortcut;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComponent;

public class ShortcutNode implements PropertyChangeListener {

    public ShortcutView view;
    public ActionBase action;
    public int level;
    public Vector children;
    
    public ShortcutNode(ActionBase action, ShortcutView view) {
        level = 0;
        this.action = action;
        this.view = view;
    }
    
    /**
     * Only leaves get listeners, and they get them at insertion time, so a node's action must be
     * set before the node is added.
     */
    public void addChild(ShortcutNode childNode) {
        getChildren().addElement(childNode);
        if (childNode.isLeaf()) {
            childNode.attachListeners();
        }
    }
    
    public boolean isLeaf() {
        return !isGroup();
    }
    
    /**
     * Linear search by action id; a node with no children yet gives -1 without creating the
     * vector.
     */
    public synchronized int indexOfChild(String childId) {
        if (children == null) {
            return -1;
        }
        for (int i = 0; i < children.size(); ++i) {
            if (childId.equals(((ShortcutNode) children.elementAt(i)).getId())) {
                return i;
            }
        }
        return -1;
    }
    
    public synchronized Vector getChildren() {
        if (children == null) {
            children = new Vector();
        }
        return children;
    }
    
    public String getId() {
        return action.getId();
    }
    
    public ActionBase getAction() {
        return action;
    }
    
    public boolean isGroup() {
        return action instanceof ActionGroup;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // A null property name means an unspecified change, so both shortcuts are pushed again.
        if (!isLeaf()) {
            return;
        }
        String property = evt.getPropertyName();
        if (property == null) {
            refreshShortcuts();
        } else {
            if (property.equals("shortcut") || property.equals("secondShortcut")) {
                onShortcutChanged(property, (ActionShortcut) evt.getOldValue(), (ActionShortcut) evt.getNewValue());
            }
        }
    }
    
    public void attachListeners() {
        // Enabling comes first, so the registry entries exist before mode, component and shortcuts
        // are written to them; listening starts last.
        setFlag("shortcut", true);
        setFlag("secondShortcut", true);
        initFromView();
        getAction().addPropertyChangeListener(this);
    }
    
    public ShortcutNode removeChild(String childId) {
        int childIndex = indexOfChild(childId);
        if (childIndex < 0) {
            return null;
        }
        ShortcutNode childNode = (ShortcutNode) children.elementAt(childIndex);
        children.removeElementAt(childIndex);
        if (childNode.isLeaf()) {
            childNode.detachListeners();
        }
        return childNode;
    }
    
    public void setFlag(String shortcutId, boolean pressed) {
        // Passes the flag to the registry's setEnabled for this action and slot; false keeps the
        // entry but unbinds its key.
        ActionBase action = getAction();
        ActionRegistryHolder.getRegistry().setEnabled(action, shortcutId, pressed);
    }
    
    public void applyShortcutInvokeMode(Object mode) {
        // Recurses depth first while holding each children vector's lock; only leaves touch the
        // registry, and each writes both slots.
        if (isLeaf()) {
            ActionBase action = getAction();
            ShortcutRegistry registry = ActionRegistryHolder.getRegistry();
            registry.setInvokeMode(action, "shortcut", mode);
            registry.setInvokeMode(action, "secondShortcut", mode);
        }
        if (children == null) {
            return;
        }
        synchronized (children) {           
            for (int i = 0; i < children.size(); ++i) {
                ShortcutNode child = (ShortcutNode) children.elementAt(i);
                child.applyShortcutInvokeMode(mode);
            }
            return;
        }
    }
    
    public void applyInvokerComponent(Object component) {
        if (isLeaf()) {
            ActionBase action = getAction();
            ShortcutRegistry registry = ActionRegistryHolder.getRegistry();
            registry.setInvokerComponent(action, "shortcut", component);
            registry.setInvokerComponent(action, "secondShortcut", component);
        }
        if (children == null) {
            return;
        }
        synchronized (children) {
            for (int i = 0; i < children.size(); ++i) {
                ShortcutNode child = (ShortcutNode) children.elementAt(i);
                child.applyInvokerComponent(component);
            }
            return;
        }
    }
    
    public void onShortcutChanged(String shortcutId, ActionShortcut oldShortcut, ActionShortcut newShortcut) {
        // Identical or equal shortcuts are ignored. Otherwise the new one, which may be null,
        // replaces the slot's shortcut and its key is rebound.
        if (oldShortcut == newShortcut) {
            return;
        }
        if (oldShortcut != null && oldShortcut.equals(newShortcut)) {
            return;
        } else {
            ActionBase action = getAction();
            ActionRegistryHolder.getRegistry().setShortcut(action, shortcutId, newShortcut);
            return;
        }
    }
    
    public void detachListeners() {
        // The listener is removed first, so no shortcut event arrives after the slots are
        // disabled.
        getAction().removePropertyChangeListener(this);
        setFlag("shortcut", false);
        setFlag("secondShortcut", false);
    }
    
    public void initFromView() {
        Integer invokeMode = view.getShortcutMode();
        if (invokeMode != null) {
            applyShortcutInvokeMode(invokeMode);
        }
        JComponent component = view.getInvokerComponent();
        if (component != null) {
            applyInvokerComponent(component);
        }
        refreshShortcuts();
    }
    
    public void refreshShortcuts() {
        // Passing null as the old value forces a write of any non-null current shortcut. When the
        // action has none, null equals null and the registry keeps what it had.
        onShortcutChanged("shortcut", null, getAction().getShortcut());
        onShortcutChanged("secondShortcut", null, getAction().getSecondShortcut());
    }
}
