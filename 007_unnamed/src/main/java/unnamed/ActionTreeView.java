/*
 * Builds a tree of menu nodes for an ActionModel and attaches its root to a Swing container,
 * adding node handling to ActionViewBase's property and shortcut support. setModel runs once and
 * creates three things: the root InlineActionGroupNode, the ActionTreeModel that indexes nodes by
 * path, and an ActionModelHandler subscription. setContainer can come before or after setModel,
 * because setModel replays the stored container. release undoes the subscription, the root node
 * and the tree.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.ActionModel;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class ActionTreeView
extends ActionViewBase
{
    public ActionModel model2;
    public ActionModelHandler modelListener;
    public ActionTreeModel actionTree;
    public InlineActionGroupNode rootNode;
    public Container container;
    public Object containerConstraints;
    
    public ActionTreeView() {
        // Sets the default invoke mode; the base class builds its shortcut view once an invoker
        // component is also set.
        setProperty("shortcutInvokeMode", new Integer(2));
    }
    
    /**
     * Chooses the node class from the action's type string: "checkboxGroup" gives a
     * ButtonMenuGroupNode, and the three item types give a MenuItem. Any other type throws. The
     * new node takes the parent node's path and is registered in actionTree, so setModel must have
     * run first.
     */
    public ActionGroupNodeBase createNode(ActionGroupNodeBase node, ActionBase action) {
        String nodeParentPath = node.getPath();
        if (nodeParentPath == null) {
            throw new RuntimeException("Can't define parent path.");
        }
        ActionGroupNodeBase actionNode = null;
        String actionType = action.getType();
        if (actionType.equals("genericGroup")) {
            actionNode = new MenuGroupNode((ActionGroup)action, this);
        } else if (actionType.equals("checkboxGroup")) {
            actionNode = new ButtonMenuGroupNode((ActionGroup)action, this);
        } else if (actionType.equals("categoryGroup")) {
            actionNode = new MenuGroup((ActionGroup)action, this);
        } else if (actionType.equals("genericAction") || actionType.equals("checkboxAction") || actionType.equals("separatorAction")) {
            actionNode = new MenuItem((ActionItem)action, node, this);
        } else {
            throw new IllegalArgumentException(new StringBuffer().append("Can't create action node of type ").append(actionType).toString());
        }
        actionNode.setPath(nodeParentPath);
        actionTree.registerNode(actionNode);
        return actionNode;
    }
    
    /**
     * Looks the child up by the parent's path joined with the action id, and calls createNode only
     * when the tree holds no node there.
     */
    public ActionGroupNodeBase getOrCreateChildNode(ActionGroupNodeBase node, ActionBase action) {
        String childNodePath = node.joinPath(action.getId());
        if (childNodePath == null) {
            throw new RuntimeException("Can't define child path.");
        }
        ActionGroupNodeBase childNode = actionTree.getNodeByPath(childNodePath);
        if (childNode == null) {
            childNode = createNode(node, action);
        }
        return childNode;
    }
    
    public ActionTreeModel getActionTree(){
        return actionTree;
    }
        
    public void initTree(ActionModel model) {
        rootNode = new InlineActionGroupNode(model.getRoot(), this);
        actionTree = new ActionTreeModel(rootNode);
    }
    
    public void release() {
        if (isReleased()) {
            return;
        }
        // The base release runs first and drops the shortcut view and properties; the teardown
        // below applies only when a model was set.
        super.release();
        if (model2 == null) {
            return;
        }
        model2.removeActionModelListener(modelListener);
        rootNode.detach();
        actionTree.dispose();
        actionTree = null;
        container = null;
        containerConstraints = null;
        modelListener = null;
        model2 = null;
        rootNode = null;
    }
    
    public void refreshNode(ActionBase action) {
        actionTree.removeById(action.getId());
    }
    
    public void setContainer(Container container, Object containerConstraints){
        
        checkNotReleased();
        this.container = container;
        this.containerConstraints = containerConstraints;
        // An invoker component set earlier is kept. Otherwise a JComponent container, or a
        // JFrame's content pane, becomes the invoker, and setting it can make the base class build
        // the shortcut view.
        if (getProperty("shortcutInvokerComponent") == null) {
            JComponent jcomponent = null;
            if (this.container instanceof JComponent) {
                jcomponent = (JComponent) this.container;
            } else if (this.container instanceof JFrame) {
                jcomponent = (JComponent) ((JFrame) this.container).getContentPane();
            }
            if (jcomponent != null) {
                setProperty("shortcutInvokerComponent", jcomponent);
            }
        }
        // Before setModel there is no root node, so the container is only remembered; setModel
        // calls back here to attach it at index 0.
        if (rootNode != null) {
            rootNode.attachToIndex(container, true, 0);
        }
    }
    
    public void setModel(ActionModel model){
        // A view accepts one model for its lifetime; the error names the current model's action
        // view id.
        if (model2 != null) {
            throw new RuntimeException(new StringBuffer().append("Can't set new model for the action view ").append(model2.getActionViewId()).toString());
        }
        super.setModel(model);
                
        model2 = model;
        initTree(model);
        modelListener = new ActionModelHandler(this);
        model.addActionModelListener(modelListener);
        if (container != null) {
            setContainer(container, containerConstraints);
        }
    }
    
    public void setProperty(String property, Object value) {
        super.setProperty(property, value);
    }
}
