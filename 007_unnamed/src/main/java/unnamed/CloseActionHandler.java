/*
 * Enables and fires the shared Close action through the closer registered for the active site or
 * its nearest registered ancestor. Site activation picks that site and keeps it in currentSite;
 * later property changes and action selections look up the closer for that remembered site.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.actionSystem.event.ActionSelectionListener;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.aws.service.CloseActionProvider;
import com.cyrenia.util.service.close.Closer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

/**
 * Routes the shared Close action to the closer registered for the active site or its nearest
 * ancestor, keyed by site.
 */
public class CloseActionHandler extends AwsActionSupport implements CloseActionProvider, ActionSelectionListener, PropertyChangeListener
{
    public Hashtable closers = new Hashtable();
    public ActionBase closeAction;
    public AwsSite currentSite;

    public CloseActionHandler()
    {
        AwsAccess.getAwsManager().addAwsListener(this);
        closeAction = getAction("_close");
        closeAction.setEnabled(false);
        closeAction.addActionSelectionListener(this);
    }

    public void registerCloser(AwsSite awsSite, Closer closer)
    {
        // One closer per site: registering again for the same site replaces the earlier table
        // entry.
        closers.put(awsSite, closer);
        closer.addPropertyChangeListener(this);
    }

    public void unregisterCloser(AwsSite awsSite, Closer closer)
    {
        closers.remove(awsSite);
        closer.removePropertyChangeListener(this);
    }

    public void actionSelected(ActionSelectionEvent e)
    {
        Closer closer = currentSite == null ? null : (Closer) closers.get(currentSite);
        // Only a selection of the Close action itself closes; any other selected action is
        // ignored.
        if (closer != null && e.getSelectedAction().equals(closeAction))
            closer.close();
    }

    public void awsSiteActivated(AwsEvent e)
    {
        currentSite = e.getAwsSite();
        Closer closer = null;
        // Walks up the parents until a site has a closer, so currentSite ends as that site, or
        // null when no ancestor has one, which disables the action.
        while (currentSite != null && (closer = (Closer) closers.get(currentSite)) == null)
            currentSite = AwsAccess.getAwsManager().getParentOf(currentSite);
        closeAction.setEnabled(closer != null && closer.isCloseEnabled());
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // A property change from any closer re-reads the enabled state of the active site's
        // closer, whichever closer fired.
        Closer closer = currentSite == null ? null : (Closer) closers.get(currentSite);
        closeAction.setEnabled(closer != null && closer.isCloseEnabled());
    }
}
