/*
 * Keeps the Cut and Copy actions tied to the DataSource of the active site, or of its nearest
 * ancestor that has one. Sources are stored per AwsSite. Site activation walks up the site tree,
 * records the site it finds in currentSite and sets both actions' enabled state, and property
 * changes from any registered source repeat that check. Selecting an action looks up the source
 * for currentSite and runs copy or cut through the TaskScheduler as a named UndoNormalCommand.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.actionSystem.event.ActionSelectionListener;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.aws.service.CopyActionProvider;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.util.service.datatransfer.DataSource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

public class CopyActionHandler extends AwsActionSupport implements CopyActionProvider, ActionSelectionListener,
        PropertyChangeListener {
    public Hashtable sources;
    public ActionBase copyAction;
    public ActionBase cutAction;
    /**
     * Site whose source drives the actions; it is null when no site in the active chain has a
     * source, and then actionSelected and propertyChange do nothing.
     */
    public AwsSite currentSite;

    public CopyActionHandler() {
        sources = new Hashtable();

        AwsAccess.getAwsManager().addAwsListener(this);

        // Both actions start disabled and stay so until an activated site has a source that
        // reports the operation available.
        cutAction = super.getAction("_cut");
        cutAction.setEnabled(false);
        cutAction.addActionSelectionListener(this);

        copyAction = super.getAction("_copy");
        copyAction.setEnabled(false);
        copyAction.addActionSelectionListener(this);
    }

    public void actionSelected(ActionSelectionEvent actionselectionevent) {
        if (currentSite == null) {
            return;
        }
        final DataSource source = (DataSource) sources.get(currentSite);
        if (source == null) {
            return;
        }

        // Any action other than copyAction runs cut; the constructor attaches this listener only
        // to cutAction and copyAction.
        if (actionselectionevent.getSelectedAction().equals(copyAction)) {
            TaskScheduler.getInstance().execute(new UndoNormalCommand() {
                @Override
                public Object execute() {
                    source.copy();
                    return null;
                }

                @Override
                public String getName() {
                    return "Copy";
                }
            });
        } else {
            TaskScheduler.getInstance().execute(new UndoNormalCommand() {
                @Override
                public Object execute() {
                    source.cut();
                    return null;
                }

                @Override
                public String getName() {
                    return "Cut";
                }
            });
        }
    }

    public void awsSiteActivated(AwsEvent event) {
        currentSite = event.getAwsSite();
        if (currentSite == null) {
            updateActions(null);
            return;
        }
        // walk up to the nearest site that has a registered data source
        DataSource source;
        // Example: activating a child site with no source whose parent has one leaves currentSite
        // on the parent and enables the actions from the parent's source. If no ancestor has a
        // source, the loop ends with currentSite null.
        do {
            source = (DataSource) sources.get(currentSite);
            if (source != null) {
                break;
            }
            currentSite = AwsAccess.getAwsManager().getParentOf(currentSite);
        } while (currentSite != null);

        if (source == null) {
            currentSite = null;
        }
        updateActions(source);
    }

    /**
     * A change on any registered source re-reads the current site's source, so a change on an
     * inactive site's source still refreshes the actions from the active one.
     */
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        if (currentSite == null) {
            return;
        } else {
            updateActions((DataSource) sources.get(currentSite));
            return;
        }
    }

    /**
     * A source given with a null site is still listened to but never stored, so its changes only
     * trigger a refresh from the current site's source.
     */
    public void registerDataSource(AwsSite awssite, DataSource datasource) {
        if (awssite != null) {
            sources.put(awssite, datasource);
        }
        if (datasource != null) {
            datasource.addPropertyChangeListener(this);
        }
    }

    public void shortcutInvoked(ActionSelectionEvent actionselectionevent) {
    }

    public void unregisterDataSource(AwsSite awssite, DataSource datasource) {
        if (awssite != null) {
            sources.remove(awssite);
        }
        if (datasource != null) {
            datasource.removePropertyChangeListener(this);
        }
    }

    /**
     * A null source disables both actions; otherwise each action follows its own availability
     * flag.
     */
    private void updateActions(DataSource datasource) {
        copyAction.setEnabled(datasource != null && datasource.isCopyAvailable());
        cutAction.setEnabled(datasource != null && datasource.isCutAvailable());
    }
}
