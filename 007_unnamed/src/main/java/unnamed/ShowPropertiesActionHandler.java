/*
 * Drives the "_elementProperties" action. It is enabled only while a site with a registered
 * DataSource, or an ancestor of the active site with one, is current. The IDE selection must also
 * contain at least one element whose RwiElementService yields a non-null RWI element. Activation
 * and any data source property change re-run that check. Selecting the action schedules a command
 * that shows the inspector and brings its dialog to front.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.actionSystem.event.ActionSelectionListener;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeElement;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.aws.service.ShowPropertiesActionProvider;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.util.service.datatransfer.DataSource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

public class ShowPropertiesActionHandler extends AwsActionSupport implements ShowPropertiesActionProvider, ActionSelectionListener, PropertyChangeListener
{
    /**
     * Maps each site to its registered DataSource; only its keys decide which site becomes
     * current.
     */
    public Hashtable dataSources = new Hashtable();
    public ActionBase propertiesAction;
    /**
     * The site found by the activation walk, or null when no site in the chain has a data source.
     */
    public AwsSite currentSite;

    public ShowPropertiesActionHandler()
    {
        AwsAccess.getAwsManager().addAwsListener(this);

        propertiesAction = getAction("_elementProperties");
        propertiesAction.setEnabled(false);
        propertiesAction.addActionSelectionListener(this);
    }

    private void updatePropertiesAction()
    {
        // With no current site the IDE selection is not consulted at all.
        if (currentSite == null)
        {
            propertiesAction.setEnabled(false);
            return;
        }
        boolean enabled = false;
        try
        {
            IdeManagerEx manager = (IdeManagerEx) IdeAccess.getIdeManager();
            IdeContext context = manager.getIdeContext();
            if (context != null)
            {
                IdeElement[] selection = context.getElements();
                // Example: three selected elements, where the first has no service, the second's
                // service returns null and the third's returns an element, so the loop stops at
                // the third with enabled true.
                for (int i = 0; i < selection.length; i++)
                {
                    RwiElementService service =
                            (RwiElementService) selection[i].getService(RwiElementService.class);
                    if (service == null)
                    {
                        continue;
                    }
                    if (service.getRwiElement() != null)
                    {
                        enabled = true;
                        break;
                    }
                }
            }
        }
        catch (Throwable e)
        {
            // any failure leaves the action disabled
        }
        propertiesAction.setEnabled(enabled);
    }

    public void registerDataSource(AwsSite awsSite, DataSource dataSource)
    {
        // Null arguments are ignored rather than stored, since Hashtable rejects null keys and
        // values.
        if (awsSite == null || dataSource == null)
        {
            return;
        }
        dataSources.put(awsSite, dataSource);
        dataSource.addPropertyChangeListener(this);
    }

    public void unregisterDataSource(AwsSite awsSite, DataSource dataSource)
    {
        // Each argument is handled on its own, so a null site still detaches the listener from a
        // non-null data source.
        if (awsSite != null)
        {
            dataSources.remove(awsSite);
        }
        if (dataSource != null)
        {
            dataSource.removePropertyChangeListener(this);
        }
    }

    public void actionSelected(final ActionSelectionEvent e)
    {
        // Runs whatever site is current; neither dataSources nor the selected action is consulted
        // here.
        TaskScheduler.getInstance().execute(new AbstractCommand()
        {
            public Object execute()
            {
                PaneManager.getInstance().showInspector();
                PaneManager.getInstance().bringInspectorDialogToFront();
                return null;
            }

            public String getName()
            {
                return "Properties...";
            }
        });
    }

    public void shortcutInvoked(ActionSelectionEvent e)
    {
    }

    public void awsSiteActivated(AwsEvent e)
    {
        currentSite = e.getAwsSite();
        if (currentSite == null)
        {
            updatePropertiesAction();
            return;
        }
        // walk up the site hierarchy until a site with a registered data source is found
        DataSource dataSource = (DataSource) dataSources.get(currentSite);
        // Walks to the nearest ancestor with a data source. If none is found, currentSite is left
        // null and the action is disabled.
        while(dataSource == null)
        {
            currentSite = AwsAccess.getAwsManager().getParentOf(currentSite);
            if (currentSite == null)
            {
                break;
            }
            dataSource = (DataSource) dataSources.get(currentSite);
        }
        if (dataSource == null)
        {
            currentSite = null;
        }
        updatePropertiesAction();
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Recomputed from the IDE selection, whichever data source fired.
        updatePropertiesAction();
    }
}
