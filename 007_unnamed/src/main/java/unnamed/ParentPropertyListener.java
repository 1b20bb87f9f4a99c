/*
 * Refreshes an action when a property change says it was expanded. On such a change it reads the
 * IDE context stored on the group. It then runs the owner's update for the action, not as a
 * shortcut, followed by the owner's property copy between the action and the group.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.openapi.ide.IdeContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class ParentPropertyListener
   implements PropertyChangeListener
{

   public ParentPropertyListener(ActionBase parent, ConfigActionBuilder owner, ActionGroup      child)
   {
      // The argument named parent is stored as action, and the one named child as group.
      action = parent;
      this.owner = owner;
      group = child;
   }

   public void propertyChange(PropertyChangeEvent evt)
   {
      // Because && binds tighter than ||, a null property name triggers on its own, while
      // "expanded" triggers only with a Boolean TRUE value.
      if(evt.getPropertyName() == null || evt.getPropertyName().equals("expanded") && Boolean.TRUE.equals(evt.getNewValue()))
      {
         IdeContext context = (IdeContext)group.getProperty("ActionBuilder.IDE_CONTEXT_PROPERTY_KEY");
         ConfigActionBuilder.delegateActionUpdate(owner, action, context, false);
         ConfigActionBuilder.delegateCopyProperties(owner, action, group);
      }
   }

   public final ActionBase action;
   public final ConfigActionBuilder owner;
   public final ActionGroup group;
}
