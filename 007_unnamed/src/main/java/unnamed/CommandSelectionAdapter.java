package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionAdapter;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.command.IdeCommandCheckListener;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.command.IdeCommandEventDefault;
import com.cyrenia.together.component.ide.command.IdeCommandItemEx;

/**
 * Runs the command of a menu or toolbar item when its action is selected.
 */
public final class CommandSelectionAdapter extends ActionSelectionAdapter {

  //===========================================================================
  // Instance Fields
  //===========================================================================

    /**
     * Listener passed on to the command that is run on selection.
     */
    public final IdeCommandCheckListener listener;

  //---------------------------------------------------------------------------

    /**
     * Selected action.
     */
    public final ActionBase action;

  //---------------------------------------------------------------------------

    /**
     * Command item wrapping the action.
     */
    public final IdeCommandItemEx item;


  //===========================================================================
  // Constructors
  //===========================================================================

    public CommandSelectionAdapter(final ActionBase action, IdeCommandItemEx item, IdeCommandCheckListener listener) {
        this.action = action;
        this.item = item;
        this.listener = listener;
    }

  //===========================================================================
  // Methods
  //===========================================================================

    public void actionSelected(final ActionSelectionEvent evt) {
        if (IdeCommandLog.isTraceEnabled()) {
            IdeCommandLog.logCommand(
                            "actionSelected, isInvokedByShortcut="
                            + evt.isInvokedByShortcut());
        }
        // The element context is read at selection time, so the command sees the current IDE
        // context, not the one at creation.
        final IdeContext context = ((IdeManagerEx) IdeAccess.getIdeManager()).getIdeContext();
        final IdeCommandEventDefault cmdEvent = new IdeCommandEventDefault(item, action);
        cmdEvent.setElementContext(context);
        cmdEvent.setInvokedByShortcut(evt.isInvokedByShortcut());
        // The command is handed to the TaskScheduler to run rather than being run here.
        TaskScheduler.getInstance().execute(new ActionCommand(cmdEvent, item, listener));
    }


  //===========================================================================
  // End of Class
  //===========================================================================

}
