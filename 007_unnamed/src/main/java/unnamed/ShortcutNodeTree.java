/*
 * Builds and tears down the ShortcutNode tree that mirrors an action model. It indexes nodes by
 * action id in a map of vectors, so one id can map to several nodes. buildChildren walks the model
 * depth first, and only the nodes passed to it enter the index: the root and nested groups.
 * elementsFor reads that index. dispose walks the action groups again to remove children, so
 * leaves detach their listeners, and then empties the index.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;

import java.util.Enumeration;
import java.util.Vector;

public class ShortcutNodeTree
{
    public ShortcutView view;
    public ShortcutNode rootNode;
    public HashMap nodesById;
    /**
     * Shared empty result for ids that have no indexed nodes.
     */
    public static final Enumeration EMPTY_ENUMERATION = (new Vector()).elements();
    
    public ShortcutNodeTree(ShortcutNode rootNode, ShortcutView view) {
        this.nodesById = new HashMap();
        this.rootNode = rootNode;
        this.view = view;
    }
    
    public void buildChildren(ShortcutNode parentNode) {
        // parentNode's action must be an ActionGroup; adding each child through addChild is what
        // makes a leaf register its shortcuts.
        addNode(parentNode);
        ActionGroup parentAction = (ActionGroup) parentNode.getAction();
        for (int i = 0; i < parentAction.getActionCount(); ++i) {
            ActionBase child = parentAction.actionAt(i);
            ShortcutNode childNode = new ShortcutNode(child, view);
            parentNode.addChild(childNode);
            if (childNode.isGroup()) {
                buildChildren(childNode);
            }
        }
    }
    
    public ShortcutNode getRootNode() {
        return rootNode;
    }
    
    public synchronized void addNode(ShortcutNode node) {
        String id = node.getId();
        Vector nodeList = (Vector) nodesById.get(id);
        if (nodeList == null) {
            nodeList = new Vector();
            nodesById.put(id, nodeList);
        }
        nodeList.addElement(node);
    }
    
    public void dispose() {
        disposeNode(rootNode);
        nodesById.clear();
        nodesById = null;
        rootNode = null;
    }
    
    public void disposeNode(ShortcutNode node) {
        // Children are found by the group's current action ids, and each removed leaf disables its
        // shortcut slots.
        ActionGroup parentAction = (ActionGroup) node.getAction();
        for (int i = 0; i < parentAction.getActionCount(); ++i) {
            ActionBase child = parentAction.actionAt(i);
            ShortcutNode childNode = node.removeChild(child.getId());
            if (childNode.isGroup()) {
                disposeNode(childNode);
            }
        }
        removeNode(node);
    }
    
    public Enumeration elementsFor(ActionGroup group) {
        Vector nodeList = (Vector) nodesById.get(group.getId());
        if (nodeList == null) {
            return EMPTY_ENUMERATION;
        }
        return nodeList.elements();
    }
    
    public synchronized void removeNode(ShortcutNode node) {
        String nodeId = node.getId();
        Vector nodeList = (Vector) nodesById.get(nodeId);
        if (nodeList == null) {
            return;
        }
        nodeList.removeElement(node);
        // An id whose vector becomes empty is dropped from the map, so elementsFor returns the
        // shared empty result for it.
        if (nodeList.size() == 0) {
            nodesById.remove(nodeId);
        }
    }
}
