/*
 * Action view with no visible part of its own that maintains keyboard shortcuts for a model's
 * actions. setModel, allowed once, builds a ShortcutNodeTree from the model root, whose leaves
 * register their shortcuts, and subscribes a ShortcutModelListener. Values of "shortcutInvokeMode"
 * and "shortcutInvokerComponent" set before the tree exists are read by each leaf as it attaches.
 * Changing them afterwards pushes the new value to every leaf through the root node. release
 * unsubscribes, disposes the tree and drops the properties.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionModel;
import com.cyrenia.component.actionSystem.view.ActionView;
import com.cyrenia.component.actionSystem.view.ActionViewConstants;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class ShortcutView implements ActionView, ActionViewConstants {
    public boolean released;
    public PropertyStore properties;
    public ActionModel model;
    public ShortcutModelListener modelListener;
    public ShortcutNodeTree nodeTree;
    
    public ShortcutView() {
        properties = new PropertyStore();
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        checkNotReleased();
        properties.addListener(listener);
    }    
    
    public Object getProperty(String property) {
        checkNotReleased();
        return properties.getValue(property);
    }
    
    public Integer getShortcutMode() {
        // The mode must be an Integer or null; any other type makes this cast throw.
        return (Integer) getProperty("shortcutInvokeMode");
    }
    
    public JComponent getInvokerComponent() {
        return (JComponent) getProperty("shortcutInvokerComponent");
    }
    
    public ShortcutNodeTree getNodeTree() {
        return nodeTree;
    }
        
    public void hide() {
    }

    public boolean isReleased() {
        return released;
    }
    
    public void initNodeTree(ActionModel model) {
        // Leaves read this view's mode and component while the tree is built; values set later
        // reach them through setProperty.
        ShortcutNode rootNode = new ShortcutNode(model.getRoot(), this);
        nodeTree = new ShortcutNodeTree(rootNode, this);
        nodeTree.buildChildren(rootNode);
    }
    
    public void release() {
        // Without a model the call returns and the view stays unreleased. Otherwise the listener
        // goes first, and then tree disposal disables each leaf's slots.
        if (isReleased() || model == null) {
            return;
        }
        model.removeActionModelListener(modelListener);
        modelListener = null;
        model = null;
        nodeTree.dispose();
        properties.clear();
        properties = null;
        setReleased(true);
    }
    
    public void checkNotReleased() {
        if (isReleased()) {
            throw new RuntimeException("ActionView is used after it has been released !!!");
        }
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        checkNotReleased();
        properties.removeListener(listener);
    }
    
    public void setContainer(Container container, Object containerConstraints){
        checkNotReleased();
        // Only a JComponent container becomes the invoker component; other containers are ignored,
        // and the constraints are not used.
        if (container instanceof JComponent) {
            setProperty("shortcutInvokerComponent", (JComponent) container);
        }
    }
    
    public void setModel(ActionModel model) {
        if (this.model != null) {
            throw new RuntimeException(new StringBuffer().append("Can't set new model for the action view ").append(this.model.getActionViewId()).toString());
        }
        this.model = model;
        initNodeTree(model);
        modelListener = new ShortcutModelListener(this);
        model.addActionModelListener(modelListener);
    }
    
    public void setProperty(String property, Object value) {
        checkNotReleased();
        // Storing first means getShortcutMode and getInvokerComponent already return the new value
        // when nodes read it.
        properties.setValue(property, value);
        if (nodeTree == null) {
            return;
        }
        if (property.equals("shortcutInvokeMode")) {
            nodeTree.getRootNode().applyShortcutInvokeMode(value);
        } else if (property.equals("shortcutInvokerComponent")) {
            nodeTree.getRootNode().applyInvokerComponent(value);
        }
    }
    
    public void setReleased(boolean flag) {
        released = flag;
    }
    
    public void show(int i, int j) {
        throw new RuntimeException("show(x,y) couldn't be invoked for this type of an ActionView.");
    }
    
    public void show(Component component, int i, int j) {
        throw new RuntimeException("show(invoker,x,y) couldn't be invoked for this type of an ActionView.");
    }
}
