/*
 * Drives the shared "_delete" action from the active Aws site. Deleters are registered per site,
 * and activating a site walks up to the nearest ancestor that has one. That deleter sets the
 * action's enabled state and label. Selecting the action schedules deleter.delete as an undoable
 * command. A property change from any registered deleter refreshes the state for the current site.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.actionSystem.event.ActionSelectionListener;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.aws.service.DeleteActionProvider;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.util.service.delete.Deleter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

public class DeleteActionHandler extends AwsActionSupport implements DeleteActionProvider, ActionSelectionListener, PropertyChangeListener
{
    /**
     * Maps each site to its deleter; registering again for the same site replaces the entry.
     */
    public Hashtable deleters = new Hashtable();
    public ActionBase deleteAction;
    /**
     * The site whose deleter is in effect, which may be an ancestor of the activated site; null
     * when no site in the chain has one.
     */
    public AwsSite currentSite;

    public DeleteActionHandler()
    {
        AwsAccess.getAwsManager().addAwsListener(this);

        deleteAction = getAction("_delete");
        deleteAction.setEnabled(false);
        deleteAction.addActionSelectionListener(this);
    }

    private void updateState(Deleter deleter)
    {
        // The label falls back to "Delete" when there is no deleter or its presentation string is
        // null.
        deleteAction.setEnabled(deleter != null && deleter.isDeleteAvailable());
        String str = deleter == null ? null : deleter.getDeletePresentationString();
        deleteAction.setName(str == null ? "Delete" : str);
    }

    public void registerDeleter(AwsSite awsSite, Deleter deleter)
    {
        deleters.put(awsSite, deleter);
        // deleter must be non-null here.
        deleter.addPropertyChangeListener(this);
    }

    public void unregisterDeleter(AwsSite awsSite, Deleter deleter)
    {
        deleters.remove(awsSite);
        deleter.removePropertyChangeListener(this);
    }

    public void actionSelected(final ActionSelectionEvent e)
    {
        if (currentSite == null)
        {
            return;
        }
        final Deleter deleter = (Deleter) deleters.get(currentSite);
        if (deleter != null && e.getSelectedAction().equals(deleteAction))
        {
            // Runs through TaskScheduler as an UndoNormalCommand named "Delete", not inline.
            TaskScheduler.getInstance().execute(new UndoNormalCommand()
            {
                public Object execute()
                {
                    deleter.delete();
                    return null;
                }

                public String getName()
                {
                    return "Delete";
                }
            });
        }
    }

    public void shortcutInvoked(ActionSelectionEvent e)
    {
    }

    public void awsSiteActivated(AwsEvent e)
    {
        currentSite = e.getAwsSite();
        if (currentSite == null)
        {
            updateState(null);
            return;
        }
        // walk up the site hierarchy until a site with a registered deleter is found
        Deleter deleter = (Deleter) deleters.get(currentSite);
        // Example: the activated site C has no deleter but its parent B does, so currentSite
        // becomes B and B's deleter sets the state. If the chain ends without one, currentSite is
        // null and the action is disabled.
        while(deleter == null)
        {
            currentSite = AwsAccess.getAwsManager().getParentOf(currentSite);
            if (currentSite == null)
            {
                break;
            }
            deleter = (Deleter) deleters.get(currentSite);
        }
        if (deleter == null)
        {
            currentSite = null;
        }
        updateState(deleter);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        if (currentSite == null)
        {
            return;
        }
        // The changed deleter may belong to another site, but the state is always recomputed from
        // the current site's deleter.
        updateState((Deleter) deleters.get(currentSite));
    }
}
