/*
 * Runs, as a command, a status refresh for one action's command item. The item is first shown,
 * then its listener is asked to check status. The listener gets an event carrying the parent
 * group, the context and the shortcut flag, and may change the item. For a group item that is
 * still visible and marked hide-if-empty, the children are then updated one by one through the
 * owner until one is found visible.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.together.component.ide.command.IdeCommandEventDefault;
import com.cyrenia.together.component.ide.command.IdeCommandItemEx;

import java.util.Enumeration;

public final class ActionUpdateTask extends AbstractCommand
{

   public ActionUpdateTask(ActionBase action, IdeContext context, boolean viaShortcut, ActionGroup parent, ConfigActionBuilder owner)
   {
      this.action = action;
      this.context = context;
      invokedByShortcut = viaShortcut;
      parentGroup = parent;
      this.owner = owner;
   }

   public Object execute()
   {
      // The item is looked up through the action's property under that exact key string, and the
      // cast requires an IdeCommandItemEx.
      IdeCommandItemEx item = (IdeCommandItemEx)action.getProperty("ActionBuilder.ACTION_TO_ITEM_PRPERTY_KEY");
      // Visibility is reset to shown before the listener runs, so a hidden state only comes from
      // this refresh and not from an earlier one.
      item.setVisible(true);
      if(item.getListener() != null)
      {
         IdeCommandEventDefault evt = new IdeCommandEventDefault(item, action);
         evt.setParentAction(parentGroup);
         evt.setElementContext(context);
         evt.setInvokedByShortcut(invokedByShortcut);
         item.getListener().checkStatus(evt);
      }
      // A group marked hide-if-empty stays visible only while some child is visible
      if(item.isHideIfEmpty() && (action instanceof ActionGroup) && item.isVisible())
      {
         boolean anyVisible = false;
         for(Enumeration children = ((ActionGroup)action).actions(); children.hasMoreElements();)
         {
            ActionBase child = (ActionBase)children.nextElement();
            IdeCommandItemEx child2 = (IdeCommandItemEx)child.getProperty("ActionBuilder.ACTION_TO_ITEM_PRPERTY_KEY");
            // A child with no command item counts as visible, so it keeps the group shown without
            // being updated.
            if(child2 == null)
            {
               anyVisible = true;
               break;
            }
            // Each child is updated before its visibility is read; children after the first
            // visible one are left without an update.
            ConfigActionBuilder.delegateActionUpdate(owner, child, context, invokedByShortcut);
            if(child2.isVisible())
            {
               anyVisible = true;
               break;
            }
         }

         item.setVisible(anyVisible);
      }
      // Always returns null; the effect lies only in the items' visible state.
      return null;
   }

   public final ActionBase action;
   public final IdeContext context;
   public final boolean invokedByShortcut;
   public final ActionGroup parentGroup;
   public final ConfigActionBuilder owner;
}
