/*
 * Drives the Find, Replace and Search Again actions from the SearchUI registered for the active
 * site, or for its nearest ancestor that has one. Searchers are stored per AwsSite. Site
 * activation walks up the site tree, records the site it finds in currentSite and enables each
 * action according to what that searcher supports. Selecting an action schedules an
 * UndoNormalCommand that looks up the searcher, calls the matching operation and then refreshes
 * the enabled state.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.actionSystem.event.ActionSelectionListener;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.aws.service.SearchActionProvider;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.util.service.search.SearchUI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

public class SearchActionHandler extends AwsActionSupport implements SearchActionProvider, ActionSelectionListener,
        PropertyChangeListener {
    /**
     * Hashtable rejects null keys and values, so registerSearcher needs a non-null site and
     * searcher.
     */
    public Hashtable searchers;
    public ActionBase findAction;
    public ActionBase replaceAction;
    public ActionBase searchAgainAction;
    public AwsSite currentSite;

    public SearchActionHandler() {
        searchers = new Hashtable();

        AwsAccess.getAwsManager().addAwsListener(this);

        findAction = super.getAction("_find");
        findAction.setEnabled(false);
        findAction.addActionSelectionListener(this);

        replaceAction = super.getAction("_replace");
        replaceAction.setEnabled(false);
        replaceAction.addActionSelectionListener(this);

        searchAgainAction = super.getAction("_searchAgain");
        searchAgainAction.setEnabled(false);
        searchAgainAction.addActionSelectionListener(this);
    }

    public void actionSelected(final ActionSelectionEvent event) {
        if (currentSite == null) {
            return;
        }

        // Unlike Copy and Paste, the searcher is looked up inside the command from currentSite
        // when the command executes, not when the action is selected.
        TaskScheduler.getInstance().execute(new UndoNormalCommand() {
            @Override
            public Object execute() {
                SearchUI searchUi = (SearchUI) searchers.get(currentSite);
                if (searchUi != null) {
                    if (event.getSelectedAction().equals(findAction)) {
                        searchUi.find();
                    } else if (event.getSelectedAction().equals(replaceAction)) {
                        searchUi.replace();
                    } else if (event.getSelectedAction().equals(searchAgainAction)) {
                        searchUi.searchAgain();
                    }
                    // Refreshing after the operation makes the enabled state reflect any change
                    // the operation made to what the searcher supports.
                    updateActions(searchUi);
                }
                return null;
            }

            @Override
            public String getName() {
                // The command name is null when the site has no searcher, or when the selected
                // action is none of the three.
                if (searchers.get(currentSite) == null) {
                    return null;
                } else if (event.getSelectedAction().equals(findAction)) {
                    return "Find";
                } else if (event.getSelectedAction().equals(replaceAction)) {
                    return "Replace";
                } else if (event.getSelectedAction().equals(searchAgainAction)) {
                    return "Search Again";
                } else {
                    return null;
                }
            }
        });
    }

    public void awsSiteActivated(AwsEvent event) {
        currentSite = event.getAwsSite();
        if (currentSite == null) {
            updateActions(null);
            return;
        }
        // walk up to the nearest site that has a registered searcher
        SearchUI searchUi;
        // Example: a searcher registered on a parent site serves a child without one; if no
        // ancestor has a searcher, currentSite ends null and all three actions are disabled.
        do {
            searchUi = (SearchUI) searchers.get(currentSite);
            if (searchUi != null) {
                break;
            }
            currentSite = AwsAccess.getAwsManager().getParentOf(currentSite);
        } while (currentSite != null);

        if (searchUi == null) {
            currentSite = null;
        }
        updateActions(searchUi);
    }

    /**
     * Refreshes from the current site's searcher; with no current site the actions keep their last
     * state.
     */
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        if (currentSite == null) {
            return;
        }
        updateActions((SearchUI) searchers.get(currentSite));
    }

    /**
     * No listener is added to the searcher, so the enabled state changes only on site activation,
     * after an operation runs, or through propertyChange if the handler is subscribed somewhere
     * else.
     */
    public void registerSearcher(AwsSite awssite, SearchUI searchui) {
        searchers.put(awssite, searchui);
    }

    public void shortcutInvoked(ActionSelectionEvent actionselectionevent) {
    }

    public void unregisterSearcher(AwsSite awssite, SearchUI searchui) {
        searchers.remove(awssite);
    }

    /**
     * A null searcher disables all three actions; otherwise each action follows its own supported
     * flag.
     */
    private void updateActions(SearchUI searchui) {
        findAction.setEnabled(searchui != null && searchui.isFindSupported());
        replaceAction.setEnabled(searchui != null && searchui.isReplaceSupported());
        searchAgainAction.setEnabled(searchui != null && searchui.isSearchAgainSupported());
    }
}
