/*
 * Popup-menu action view that builds menu nodes on demand. setModel binds an ActionModel, creates
 * a PopupMenuRoot over the model's root group and an ActionTreeModel that caches nodes by path,
 * then registers a PopupModelListener. getOrCreateChildNode reuses a cached node for a path and
 * otherwise calls createNode, which picks a node class from the action type. show needs both a
 * bound model and an invoker component, taken from setContainer or the three-argument show. Mouse
 * enter and exit events toggle the popup's mouse-over state. release detaches the listener,
 * disposes the cache and clears the references.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.ActionModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

/**
 * Popup implementation of an action view. It includes the reaction to
 * mouse events.
 */
public class FloatingPopupView extends AbstractPopupView
{
    //main component of popup
    public PopupMenuRoot popupWindow;

    //listener to the action model
    public PopupModelListener modelListener;

    //attached action model  
    public ActionModel actionModel;

    //parent component of this popup
    public Component invoker;

    //cache for action paths reflecting action tree
    public ActionTreeModel pathCache;

    public ActionGroupNodeBase createNode(ActionGroupNodeBase parent,ActionBase action)
    {
        // The action's type string picks the node class. The three group types get group nodes,
        // and generic, checkbox and separator actions become a MenuItem tied to the parent. Any
        // other type throws IllegalArgumentException, so no node is registered for it.
        ActionGroupNodeBase node=null;
        String path=parent.getPath();
        if(path==null)
            throw new RuntimeException("Can't define parent path.");
        String actionType=action.getType();
        if(actionType.equals("genericGroup"))
            node=new MenuGroupNode((ActionGroup)action,this);
        else if(actionType.equals("checkboxGroup"))
            node=new ButtonMenuGroupNode((ActionGroup)action,this);
        else if(actionType.equals("categoryGroup"))
            node=new MenuGroup((ActionGroup)action,this);
        else if(actionType.equals("genericAction")
            ||actionType.equals("checkboxAction")
            ||actionType.equals("separatorAction"))
            node=new MenuItem((ActionItem)action,parent,this);
        else
            throw new IllegalArgumentException(
                "Can't create action node of type "+actionType);
        // The node gets the path read from the parent, and is then registered in pathCache so
        // later lookups can find it.
        node.setPath(path);
        pathCache.registerNode(node);
        return node;
    }

    /**
     * The lookup path is the parent path joined with the child id. A new node is created only when
     * pathCache has nothing under that path, so an already cached node is reused rather than
     * rebuilt.
     */
    public ActionGroupNodeBase getOrCreateChildNode(ActionGroupNodeBase parent,ActionBase child)
    {
        String path=parent.joinPath(child.getId());
        if(path==null)
            throw new RuntimeException("Can't define child path.");
        ActionGroupNodeBase node=pathCache.getNodeByPath(path);
        if(node==null)
            node=createNode(parent,child);
        return node; 
    }

    public ActionTreeModel getActionTree()
    {
        return pathCache;
    }

    public void hide()
    {
        popupWindow.closePopupIfVisible();
    }

    public void initModel(ActionModel model)
    {
        popupWindow=new PopupMenuRoot(model.getRoot(),this);
        pathCache=new ActionTreeModel(popupWindow);
    }

    /**
     * Only MOUSE_ENTERED and MOUSE_EXITED change state; any other event id falls through and is
     * ignored.
     */
    public void onMouseEvent(MouseEvent event)
    {
        switch(event.getID())
        {
        	case MouseEvent.MOUSE_ENTERED:
            	popupWindow.setMouseOver(true);
                break;
        	case MouseEvent.MOUSE_EXITED:
            	popupWindow.setMouseOver(false);
                break;
        }
    }

    /**
     * The isReleased guard makes a repeated release a no-op. If no model was ever set, actionModel
     * is null and the method returns right after the base release.
     */
    public synchronized void release()
    {
        if(isReleased())
            return;
        super.release();
        if(actionModel==null)
            return;
        actionModel.removeActionModelListener(modelListener);
        pathCache.dispose();
        pathCache=null;
        modelListener=null;
        actionModel=null;
        popupWindow=null;
        invoker=null;
    }

    /**
     * Evicts cached nodes by the action id, so a later getOrCreateChildNode for that action can
     * miss the cache and create a new node.
     */
    public void refreshNode(ActionBase base)
    {
        pathCache.removeById(base.getId());
    }

    public void setContainer(Container container,Object constraints)
    {
        checkNotReleased();
        invoker=container;
    }

    /**
     * This check runs before the base setModel, so a second call fails here with a message naming
     * the model that is already bound.
     */
    public void setModel(ActionModel model) 
    {
        if(actionModel!=null)
            throw new RuntimeException(
                "Can't set new model for the action view "+
                actionModel.getActionViewId());
        super.setModel(model);
        actionModel=model;
        initModel(model);
        modelListener=new PopupModelListener(this);
        model.addActionModelListener(modelListener);
    }

    /**
     * Both preconditions are checked before the popup opens at x,y relative to the invoker.
     */
    public void show(int x,int y)
    {
        checkNotReleased();
        if(actionModel==null)
            throw new RuntimeException(
                "Can't show popup due to zero action model.");
        if(invoker==null)
            throw new RuntimeException(
                "Can't show popup due to zero invoker component.");
        popupWindow.show(invoker,x,y);
    }

    /**
     * The given component replaces any earlier invoker and is kept for later show(x,y) calls.
     */
    public void show(Component component,int x,int y)
    {
        checkNotReleased();
        invoker=component;
        show(x,y);
    }
}
