/*
 * Drives the "_selectNextTab" and "_selectPreviousTab" actions from the tabber registered for the
 * active site or its nearest ancestor. The two actions are enabled separately by the tabber's next
 * and previous availability. Selecting either schedules the matching tab move as an undoable
 * command. Property changes from any registered tabber refresh both actions for the current site.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.aws.service.TabActionProvider;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.util.service.tab.Tabber;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

public class TabActionHandler extends AwsActionSupport implements TabActionProvider, PropertyChangeListener
{
    /**
     * Maps each site to its tabber; a null site skips the map but still attaches the listener.
     */
    public Hashtable tabbers = new Hashtable();
    public ActionBase nextTabAction;
    public ActionBase previousTabAction;
    /**
     * Assigned only after the activation walk ends, so it always names a site that owns a tabber,
     * or is null.
     */
    public AwsSite currentSite;

    public TabActionHandler()
    {
        AwsAccess.getAwsManager().addAwsListener(this);

        nextTabAction = getAction("_selectNextTab");
        nextTabAction.setEnabled(false);
        nextTabAction.addActionSelectionListener(this);

        previousTabAction = getAction("_selectPreviousTab");
        previousTabAction.setEnabled(false);
        previousTabAction.addActionSelectionListener(this);
    }

    private void updateTabActions(Tabber tabber)
    {
        nextTabAction.setEnabled(tabber != null && tabber.isNextTabAvailable());
        previousTabAction.setEnabled(tabber != null && tabber.isPreviousTabAvailable());
    }

    public void registerTabber(AwsSite awsSite, Tabber tabber)
    {
        // Hashtable rejects null values, so a non-null site needs a non-null tabber here.
        if (awsSite != null) tabbers.put(awsSite, tabber);
        if (tabber != null) tabber.addPropertyChangeListener(this);
    }

    public void unregisterTabber(AwsSite awsSite, Tabber tabber)
    {
        if (awsSite != null) tabbers.remove(awsSite);
        if (tabber != null) tabber.removePropertyChangeListener(this);
    }

    public void actionSelected(final ActionSelectionEvent e)
    {
        if (currentSite == null)
        {
            return;
        }
        final Tabber tabber = (Tabber) tabbers.get(currentSite);
        if (tabber != null)
        {
            // Any selected action other than nextTabAction runs previousTab.
            if (e.getSelectedAction().equals(nextTabAction))
            {
                TaskScheduler.getInstance().execute(new UndoNormalCommand()
                {
                    public Object execute()
                    {
                        tabber.nextTab();
                        return null;
                    }

                    public String getName()
                    {
                        return "Next Tab";
                    }
                });
            }
            else
            {
                TaskScheduler.getInstance().execute(new UndoNormalCommand()
                {
                    public Object execute()
                    {
                        tabber.previousTab();
                        return null;
                    }

                    public String getName()
                    {
                        return "Previous Tab";
                    }
                });
            }
        }
    }

    public void awsSiteActivated(AwsEvent e)
    {
        // The walk runs on a local, so a property change meanwhile never reads a null site.
        AwsSite site = e.getAwsSite();
        if (site == null)
        {
            currentSite = null;
            updateTabActions(null);
            return;
        }
        // walk up the site hierarchy until a site with a registered tabber is found
        Tabber tabber = (Tabber) tabbers.get(site);
        // Example: the activated site C has no tabber but its grandparent A does, so the walk
        // passes C's parent and stops at A. If it reaches a null parent, both actions are
        // disabled.
        while(tabber == null)
        {
            site = AwsAccess.getAwsManager().getParentOf(site);
            if (site == null)
            {
                break;
            }
            tabber = (Tabber) tabbers.get(site);
        }
        // site may be the last ancestor tried even when no tabber was found, so it is kept only
        // when a tabber exists.
        currentSite = tabber == null ? null : site;
        updateTabActions(tabber);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        if (currentSite == null)
        {
            return;
        }
        // Both actions are recomputed from the current site's tabber, not from the one that fired.
        updateTabActions((Tabber) tabbers.get(currentSite));
    }
}
