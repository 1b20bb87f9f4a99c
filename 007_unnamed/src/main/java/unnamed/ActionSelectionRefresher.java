/*
 * Hides an action when its shortcut is invoked but the action turns out unavailable. The check
 * walks up the parent-action property until it reaches the group. Each level is refreshed through
 * the owner's update and its property copy. Parents are handled before children, and a failed
 * parent stops the walk, so nothing below it gets updated.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.event.ActionSelectionAdapter;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeContext;

public final class ActionSelectionRefresher extends ActionSelectionAdapter
{

   public ActionSelectionRefresher(ActionBase action, ConfigActionBuilder    owner, ActionGroup group)
   {
      this.action = action;
      this.owner = owner;
      this.group = group;
   }

   // Updates the action and its parents up to the group; true if all are visible and enabled
   private boolean isAvailable(ActionBase action)
   {
      ActionBase parent = (ActionBase)action.getProperty("ActionBuilder.PARENT_ACTION_PROPERTY_KEY");
      // The recursion stops at the group itself or at an action with no parent property, so the
      // group is never updated here.
      if(parent != null && !parent.equals(group) && !isAvailable(parent))
         return false;
      // The IDE context is read from the group's property on every level rather than being passed
      // down.
      IdeContext context = (IdeContext)group.getProperty("ActionBuilder.IDE_CONTEXT_PROPERTY_KEY");
      ConfigActionBuilder.delegateActionUpdate(owner, action, context, true);
      ConfigActionBuilder.delegateCopyProperties(owner, action, group);
      return action.isVisible() && action.isEnabled();
   }

   public void shortcutInvoked(ActionSelectionEvent e)
   {
      // The method only hides; when the check passes, the action keeps whatever visibility the
      // update gave it.
      if(!isAvailable(action))
         action.setVisible(false);
   }

   public final ActionBase action;
   public final ConfigActionBuilder owner;
   public final ActionGroup group;
}
