/*
 * Ties the Select All action to the Selector registered for the active site, or for its nearest
 * ancestor that has one. Site activation walks up the site tree and enables the action when a
 * selector is found. Selecting the action runs selectAll through the TaskScheduler as an
 * UndoNormalCommand named "Select All". No property listening is involved, so the enabled state
 * changes only on site activation.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.actionSystem.event.ActionSelectionListener;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.aws.service.SelectActionProvider;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.util.service.select.Selector;

import java.util.Hashtable;

public class SelectActionHandler extends AwsActionSupport implements SelectActionProvider, ActionSelectionListener {
    /**
     * Hashtable rejects null keys and values, so registerSelector needs a non-null site and
     * selector.
     */
    public Hashtable selectors;

    public ActionBase selectAllAction;
    public AwsSite currentSite;

    public SelectActionHandler() {
        selectors = new Hashtable();

        AwsAccess.getAwsManager().addAwsListener(this);

        selectAllAction = super.getAction("_selectAll");
        selectAllAction.setEnabled(false);
        selectAllAction.addActionSelectionListener(this);
    }

    public void actionSelected(ActionSelectionEvent actionselectionevent) {
        if (currentSite == null) {
            return;
        }

        refresh();
        // The selector is captured now, so the command acts on it even if the active site changes
        // before the command runs.
        final Selector selector = (Selector) selectors.get(currentSite);
        if (selector != null) {
            TaskScheduler.getInstance().execute(new UndoNormalCommand() {
                @Override
                public Object execute() {
                    selector.selectAll();
                    return null;
                }

                @Override
                public String getName() {
                    return "Select All";
                }
            });
        }
    }

    public void awsSiteActivated(AwsEvent event) {
        currentSite = event.getAwsSite();
        if (currentSite == null) {
            selectAllAction.setEnabled(false);
            return;
        }
        // walk up to the nearest site that has a registered selector
        Selector selector;
        // When no ancestor has a selector, the loop leaves currentSite null, so a later selection
        // returns early.
        do {
            selector = (Selector) selectors.get(currentSite);
            if (selector != null) {
                break;
            }
            currentSite = AwsAccess.getAwsManager().getParentOf(currentSite);
        } while (currentSite != null);
        // The action is enabled just by a selector being present; unlike the other handlers,
        // nothing asks whether selecting is currently available.
        selectAllAction.setEnabled(selector != null);
    }

    public void registerSelector(AwsSite awssite, Selector selector) {
        selectors.put(awssite, selector);
    }

    public void shortcutInvoked(ActionSelectionEvent actionselectionevent) {
    }

    public void unregisterSelector(AwsSite awssite, Selector selector) {
        // Removes by site only; the selector argument is not consulted.
        selectors.remove(awssite);
    }

    private void refresh() {
    }
}
