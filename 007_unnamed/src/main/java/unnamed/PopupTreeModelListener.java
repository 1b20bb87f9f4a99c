package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.event.ActionModelEvent;
import com.cyrenia.component.actionSystem.event.ActionModelListener;

import java.util.Enumeration;

/**
 * This is a listener of action model. It updates the node tree of the popup.
 */
public class PopupTreeModelListener implements ActionModelListener
{
    //holds reference to the outer popup action view
    public PopupView owner;

    /**
     * The owner supplies the node tree that every event handler looks up and edits.
     */
    public PopupTreeModelListener(PopupView owner)
    {
        this.owner=owner;
    }
    
    /**
     * Handles actions insertion in a group of action model.
     */
    public void actionsInserted(ActionModelEvent event)
    {
        // get inserted actions group instance.
        ActionGroup group=event.group();
        // find corresponding tree nodes of action model group; only the
        // first one is used
        Enumeration enumeration=owner.getNodeTree().getNodes(group);
        // nothing to do if the group has no node
        if(enumeration.hasMoreElements())
        {
            PopupNode groupNode=(PopupNode)enumeration.nextElement();
            ActionBase[] actions=event.actions();
            for(int i=0;i<actions.length;i++)
            {
            	// Each inserted action gets a new node appended after the existing children, in
            	// event order; group nodes are also registered in the tree's group cache so later
            	// events for that group can find them.
            	PopupNode node=new PopupNode(actions[i],owner);
                groupNode.addChild(node);
                if(node.isGroup())
                {
                 	// action is group and need to be added to cache
                	owner.getNodeTree().addGroupNode(node);
                }
            }
        }
    }

    public void actionsLocationChanged(ActionModelEvent event)
    {
    }

    /**
     * Handles actions releasing. Releases the shortcuts of every
     * released action.
     */
    public void actionsReleased(ActionModelEvent event)
    {
        ActionBase[] actions=event.actions();
        ShortcutRegistry reg=ActionRegistryHolder.getRegistry();
        // Every released action is handled. Both the primary and the secondary shortcut key of
        // each action are released.
        for(int i=0;i<actions.length;i++)
        {
            reg.releaseKey(
                actions[i].getId(),"shortcut");
            reg.releaseKey(
                actions[i].getId(),"secondShortcut");
        }
    }

    /**
     * Handles actions removal. Removes the nodes corresponding
     *  to removed actions.
     */
    public void actionsRemoved(ActionModelEvent event)
    {
        ActionGroup group=event.group();
        // find corresponding tree nodes of action model group; only the
        // first one is used
        Enumeration enumeration=owner.getNodeTree().getNodes(group);
        // nothing to do if the group has no node
        if(enumeration.hasMoreElements())
        {
            PopupNode groupNode=(PopupNode)enumeration.nextElement();
            ActionBase[] actions=event.actions();
            for(int i=0;i<actions.length;i++)
            {
                // The removed child is expected to exist under the first group node; the isGroup
                // check below dereferences the result directly.
                PopupNode node=groupNode.removeChild(actions[i].getId());
                if(node.isGroup())
                {
 	                // action is group and need to be removed from cache
                    owner.getNodeTree().removeGroupNode(node);
                }
            }
        }
    }
}
