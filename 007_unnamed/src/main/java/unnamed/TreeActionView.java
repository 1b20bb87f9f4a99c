/*
 * Mirrors an ActionModel as a tree of component nodes rooted at a RootTreeNode inside a
 * TreeActionViewModel. The base setModel calls initModel, which builds nodes for every action
 * recursively, and then registers this view's single model listener. Model change events are
 * copied on the notifying thread and replayed on the Swing event thread as insert, move or remove
 * tasks. The parent node's class decides the node flavour: category and menu-item parents receive
 * popup menu nodes, and other component nodes receive toolbar nodes. release tears the tree down
 * depth first and drops all references.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.ActionModel;
import com.cyrenia.component.actionSystem.event.ActionModelEvent;
import com.cyrenia.component.actionSystem.event.ActionModelListener;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

public class TreeActionView extends AbstractActionView
{
    public ActionModelListener modelListener;
    public TreeActionViewModel treeModel;
    public Container container;
    public Object containerConstraints;
    
    /**
     * Stores the shortcutInvokeMode view property at construction time, before any model or
     * listener exists.
     */
    public TreeActionView()
    {
        setProperty("shortcutInvokeMode",
            new Integer(2));
    }

    /**
     * Adds nodes for all actions of the given action group to the
     * specified group node.
     */
    public void addGroupChildren(ActionGroupNode group,ActionGroup newGroup)
    {
        // Each child is inserted in the group's own order with position -1. Nested groups recurse
        // back here through insertTreeNode or insertPopupNode.
        for(int i=0;i < newGroup.getActionCount();i++)
            insertNode(group,newGroup.actionAt(i),-1);
    }

    /**
     * The listener is created lazily once and then reused. This keeps the instance that the base
     * release removes the same one that the base setModel added; the synchronized keyword prevents
     * two threads from creating two listeners.
     */
    public synchronized ActionModelListener getModelListener()
    {
        if(modelListener==null)
            modelListener=new ActionModelListener()
            {
                public void actionsInserted(ActionModelEvent event)
                {
                    // Indexes are copied and the affected actions resolved now, on the notifying
                    // thread. The task queued with invokeLater then works from this snapshot
                    // rather than from the live event and group.
                    int[] indexes=event.actionsIndexes();
                    int[] indexesCopy=new int[indexes.length];
                    String tableRef=event.group().getId();
                    ActionBase[] addedActions=
                        new ActionBase[indexes.length];
                    for(int i=0;i<indexes.length;i++)
                    {
                        indexesCopy[i]=indexes[i];
                        addedActions[i]=event.group().actionAt(indexes[i]);
                    }
                    SwingUtilities.invokeLater(
                        new ActionsInsertedTask(
                            addedActions,tableRef,indexesCopy,TreeActionView.this));
                }

                // Moves follow the same snapshot pattern: the actions now at the reported indexes
                // are captured for ActionsMovedTask.
                public void actionsLocationChanged(ActionModelEvent event)
                {
                    int[] indexes=event.actionsIndexes();
                    int[] indexesCopy=new int[indexes.length];
                    String tableRef=event.group().getId();
                    ActionBase[] movedActions=new ActionBase[indexes.length];
                    for(int i=0;i<indexes.length;i++)
                    {
                        indexesCopy[i]=indexes[i];
                        movedActions[i]=event.group().actionAt(indexes[i]);
                    }
                    SwingUtilities.invokeLater(
                        new ActionsMovedTask(
                            movedActions,tableRef,indexesCopy,TreeActionView.this));
                }

                public void actionsReleased(ActionModelEvent event)
                {
                }

                // Only the group id and a copy of the indexes are passed on to ActionsRemovedTask.
                public void actionsRemoved(ActionModelEvent event)
                {
                    int[] indexes=event.actionsIndexes();
                    int[] indexesCopy=new int[indexes.length];
                    String tableRef=event.group().getId();
                    ActionBase[] removedActions=new ActionBase[indexes.length];
                    for(int i=0;i<indexes.length;i++)
                    {
                        indexesCopy[i]=indexes[i];
                    }
                    SwingUtilities.invokeLater(
                        new ActionsRemovedTask(
                            tableRef,indexesCopy,TreeActionView.this));
                }
            };
        return modelListener;
    }

     /**
     * Insert action node for the given action.
     * @param parent - parent node.
     * @param newNode - inserted action.
     * @param index - position of the inserted action in the parent list.
    */
    public void insertNode(ActionGroupNode parent,
                                                ActionBase newNode,
                                                int index)
    {
        //check appropriability of node (what kind of actions can be
        // added)
        if(parent instanceof ToolBarCategoryNode
            ||parent instanceof MenuItemNodeBase)
            insertPopupNode(parent,newNode,index);
        else if(parent instanceof ComponentNode)
            insertTreeNode(parent,newNode,index);
        else
            throw new IllegalArgumentException(
                "Can't insert any childs in group of type "+
                    parent.getClass().getName());
    }

    /**
     * Group actions map by type: genericGroup to ToolBarGroupNode, checkboxGroup to
     * RadioToolBarGroupNode, categoryGroup to ToolBarCategoryNode, and any other type throws.
     * Plain actions become ToolBarButtonNode children of the parent.
     */
    public void insertTreeNode(ActionGroupNode parent,
                                           ActionBase newNode,
                                           int index)
    {
        ComponentNode newTreeNode=null;
        if(newNode instanceof ActionGroup)
        {
            if("genericGroup".equals(newNode.getType()))
                newTreeNode=
                    new ToolBarGroupNode((ActionGroup)newNode);
            else if("checkboxGroup".equals(
                    newNode.getType()))
                newTreeNode=
                    new RadioToolBarGroupNode((ActionGroup)newNode);
            else if("categoryGroup".equals(
                    newNode.getType()))
                newTreeNode=
                    new ToolBarCategoryNode((ActionGroup) newNode);
            else
                throw new IllegalArgumentException(
                    "Can't create action group of type "+
                        newNode.getType());            
            //register new node
            addNode(newTreeNode);
            // A new group node is registered in nodesByKey and filled with its whole subtree
            // before it is inserted under the parent.
            addGroupChildren((ActionGroupNode)newTreeNode,(ActionGroup)newNode);
        }
        else
            newTreeNode=new ToolBarButtonNode(
                (ActionItem)newNode,(ActionNode)parent);
        // Separators are refreshed after every insertion, because the new child can change where
        // group separators belong.
        parent.insertChild(newTreeNode,index);
        parent.refreshGroupSeparators();
    }

    /**
     * Mirrors insertTreeNode with popup classes: GenericPopupGroupNode, CheckboxPopupGroupNode and
     * CategoryPopupGroupNode for groups, and MenuItemNode for plain actions. Only group nodes are
     * registered through addNode.
     */
    public void insertPopupNode(ActionGroupNode parent,
                                            ActionBase newNode,
                                            int index)
    {
        MenuItemNodeBase newTreeNode=null;
        //if group
        if(newNode instanceof ActionGroup)
        {
            if("genericGroup".equals(newNode.getType()))
                newTreeNode=
                    new GenericPopupGroupNode((ActionGroup)newNode);
            else if("checkboxGroup".equals(
                    newNode.getType()))
                newTreeNode=
                    new CheckboxPopupGroupNode((ActionGroup)newNode);
            else if("categoryGroup".equals(
                    newNode.getType()))
                newTreeNode=
                    new CategoryPopupGroupNode((ActionGroup) newNode);
            else
                throw new IllegalArgumentException(
                    "Can't create action group of type "+
                        newNode.getType());
            //register new node in internal list
            addNode(newTreeNode);
            addGroupChildren((ActionGroupNode)newTreeNode,(ActionGroup)newNode);
        }
        else
            newTreeNode=new MenuItemNode(
                (ActionItem)newNode,(ActionNode) parent);
        parent.insertChild(newTreeNode,index);
        parent.refreshGroupSeparators();
    }

    /**
     * The root node is registered under the root group's id and then filled recursively. This runs
     * inside the base setModel, before the model listener is attached.
     */
    public synchronized void initModel(ActionModel model)
    {
        RootTreeNode newRoot=new RootTreeNode(model.getRoot());
        treeModel=new TreeActionViewModel(newRoot);
        addNode(newRoot);
        addGroupChildren(newRoot,model.getRoot());
    }

    public synchronized void release()
    {
        super.release();
        if(treeModel!=null)
        {
            RootTreeNode root=(RootTreeNode)treeModel.getRoot();
            //unregister root node
            removePropertyChangeListener(root);
            // The root is unregistered from nodesByKey, and its separators are removed before the
            // children are destroyed.
            removeNode(root);
            root.removeSeparators();
            //destroy all children
            for(int i=root.getChildCount()-1;i>=0;i--)
                removeChild(root,i);
            root.dispose();
        }
        treeModel=null;
        container=null;
        containerConstraints=null;
        modelListener=null;
    }

    /**
     * The child is detached first. A group child is then unregistered, and its own children are
     * removed last to first before the child is disposed. The parent's separators are refreshed at
     * the end.
     */
    public void removeChild(ActionGroupNode parent,int index)
    {
        ActionNode child=(ActionNode)parent.getChildAt(index);
        parent.remove(index);
        //recursively destroy all children
        if(child instanceof ActionGroupNode)
        {
            removeNode(child);
            for(int i=((ActionGroupNode)child).getChildCount()-1;i>=0;i--)
                removeChild((ActionGroupNode)child,i);
        }
        child.dispose();
        parent.refreshGroupSeparators();
    }

    /**
     * Tells the root that its children changed; this needs a bound model, because treeModel is
     * null until then.
     */
    public void refreshRoot()
    {
        ((ComponentNode)treeModel.getRoot()).onChildrenChanged();
    }
    
    /**
     * The container is always remembered, so setModel can attach the root later. The root is
     * attached right away only when a model is already bound.
     */
    public void setContainer(Container container,Object constraints)
    {
        checkNotReleased();
        this.container=container;
        this.containerConstraints=constraints;
        if(isModelSet())
            ((RootTreeNode)treeModel.getRoot()).attachToContainer(container,constraints);
    }

    public void setModel(ActionModel model)
    {
        super.setModel(model);
        // The root node subscribes to this view's property changes once the tree exists.
        addPropertyChangeListener((RootTreeNode)treeModel.getRoot());
        // With a null key the equality check is skipped, and PropertyChangeSupport fires when both
        // values are null. The root therefore receives one event whose null property name means
        // any property may have changed, which lets it pick up properties set before the model.
        firePropertyChangeIfChanged(null,null,null);
        // A container given before the model was bound is attached now that the root exists.
        if(container!=null)
            setContainer(container,containerConstraints);
    }

    /**
     * Both show overloads only check the released state and display nothing.
     */
    public void show(int x,int y)
    {
        checkNotReleased();
    }

    public void show(Component component,int x,int y)
    {
        checkNotReleased();
    }
}
