package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.event.ActionSelectionAdapter;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.together.component.ide.command.IdeCommandEventDefault;
import com.cyrenia.together.component.ide.command.IdeCommandItemEx;

/**
 * Runs the command of an item a ConfigActionBuilder built when its action is selected, on the
 * elements its group was last built for: the group's IDE context, which holds the query contexts
 * that the command's queries run in, as its status checks do.
 */
public final class ActionSelectionHandler extends ActionSelectionAdapter
{

   public ActionSelectionHandler(ActionBase action, IdeCommandItemEx item, ActionGroup group)
   {
      this.action = action;
      this.item = item;
      this.group = group;
   }

   public void actionSelected(ActionSelectionEvent e)
   {
      IdeCommandEventDefault evt = new IdeCommandEventDefault(item, action);
      evt.setElementContext((IdeContext)group.getProperty("ActionBuilder.IDE_CONTEXT_PROPERTY_KEY"));
      evt.setInvokedByShortcut(e.isInvokedByShortcut());
      TaskScheduler.getInstance().execute(new ActionCommand(evt, item, item.getListener()));
   }

   public final ActionBase action;
   public final IdeCommandItemEx item;
   public final ActionGroup group;
}
