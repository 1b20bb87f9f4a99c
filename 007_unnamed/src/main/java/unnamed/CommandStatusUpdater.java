/*
 * Refreshes a menu or toolbar command's status whenever the group holding it is expanded. It
 * listens for property changes on that group, builds a command event for the item and its action
 * in the current IDE context, and hands that event to the check listener's checkStatus.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.command.IdeCommandCheckListener;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.command.IdeCommandEventDefault;
import com.cyrenia.together.component.ide.command.IdeCommandItemEx;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Asks the check listener to update the item's status when the parent group is expanded.
 */
public final class CommandStatusUpdater implements PropertyChangeListener {

  //===========================================================================
  // Instance Fields
  //===========================================================================

    /**
     * Listener asked to check the item's status.
     */
    public final IdeCommandCheckListener checkListener;

  //---------------------------------------------------------------------------

    /**
     * Action of the item.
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

    public CommandStatusUpdater(final ActionBase action, IdeCommandItemEx item, IdeCommandCheckListener checkListener) {
        this.action = action;
        this.item = item;
        this.checkListener = checkListener;
    }

  //===========================================================================
  // Methods
  //===========================================================================

    public void propertyChange(final PropertyChangeEvent evt) {
        // Goes on when the property name is null, which in java.beans means unspecified or several
        // properties changed, or when "expanded" became Boolean.TRUE; collapsing and every other
        // named property return early.
        if (evt.getPropertyName() != null && !(evt.getPropertyName().equals("expanded")
                                               && Boolean.TRUE.equals(evt.getNewValue())))
        {
            return;
        }
        // The context is fetched again on each expansion, so the check sees the IDE's current
        // context rather than one captured at registration.
        final IdeContext context = ((IdeManagerEx) IdeAccess.getIdeManager()).getIdeContext();
        final IdeCommandEventDefault cmdEvent = new IdeCommandEventDefault(item, action);
        cmdEvent.setElementContext(context);
        checkListener.checkStatus(cmdEvent);
    }


  //===========================================================================
  // End of Class
  //===========================================================================

}
