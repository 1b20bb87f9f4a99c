/*
 * Keeps the Undo and Redo actions, together with their names and tooltips, in step with the Undoer
 * registered for the active site or its nearest ancestor. Undoers are stored per AwsSite, and this
 * handler listens to each one's property changes. Site activation walks up the site tree, records
 * the site it finds in currentSite and refreshes both actions. Selecting either action schedules
 * an undo-transparent UndoNormalCommand that looks up the undoer and calls undo or redo.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.actionSystem.event.ActionSelectionListener;
import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.aws.service.UndoActionProvider;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.util.service.undo.Undoer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

public class UndoActionHandler extends AwsActionSupport implements UndoActionProvider, ActionSelectionListener, PropertyChangeListener {
    /**
     * Hashtable rejects null keys and values, and registerUndoer also subscribes to the undoer, so
     * both arguments must be non-null.
     */
    public Hashtable undoers;
    public ActionBase undoAction;
    public ActionBase redoAction;
    public AwsSite currentSite;
    /**
     * Localized base labels, read once from the ResourceManager under "action"; updateUndoRedo
     * appends the undoer's presentation text to them.
     */
    public String undoLabel;
    public String redoLabel;

    public UndoActionHandler() {
        undoers = new Hashtable();

        undoLabel = ResourceManager.getMessage("action", "undo");
        redoLabel = ResourceManager.getMessage("action", "redo");

        AwsAccess.getAwsManager().addAwsListener(this);

        undoAction = super.getAction("_undo");
        undoAction.setEnabled(false);
        undoAction.addActionSelectionListener(this);
        redoAction = super.getAction("_redo");
        redoAction.setEnabled(false);
        redoAction.addActionSelectionListener(this);
    }

    public void actionSelected(final ActionSelectionEvent event) {
        if (currentSite == null) {
            return;
        }
        TaskScheduler.getInstance().execute(new UndoNormalCommand() {
            @Override
            public Object execute() {
                // The undoer is resolved when the command executes, using currentSite as it is at
                // that moment.
                Undoer undoer = (Undoer) undoers.get(currentSite);
                if (undoer != null) {
                    // Any action other than undoAction redoes; the constructor attaches this
                    // listener only to undoAction and redoAction.
                    if (event.getSelectedAction().equals(undoAction)) {
                        undoer.undo();
                    } else {
                        undoer.redo();
                    }
                }
                return null;
            }

            /** Undo and Redo move the history; they are no step of it themselves. */
            @Override
            public boolean isUndoTransparent() {
                return true;
            }

            @Override
            public String getName() {
                // With no undoer for the site, the command has no name.
                if (undoers.get(currentSite) == null)
                    return null;
                if (event.getSelectedAction().equals(undoAction))
                    return "Undo";
                else
                    return "Redo";
            }

        });
    }

    public void awsSiteActivated(AwsEvent event) {
        currentSite = event.getAwsSite();
        if (currentSite == null) {
            updateUndoRedo(null);
            return;
        }
        // walk up to the nearest site that has a registered undoer
        Undoer undoer;
        // Example: an undoer registered on a parent site serves a child site without one; if none
        // is found, currentSite ends null and both actions are disabled with their plain labels.
        do {
            undoer = (Undoer) undoers.get(currentSite);
            if (undoer != null) {
                break;
            }
            currentSite = AwsAccess.getAwsManager().getParentOf(currentSite);
        } while (currentSite != null);
        if (undoer == null) {
            currentSite = null;
        }
        updateUndoRedo(undoer);
    }

    /**
     * A change on any registered undoer refreshes from the current site's undoer; with no current
     * site the actions keep their last state.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (currentSite == null) {
            return;
        } else {
            updateUndoRedo((Undoer) undoers.get(currentSite));
            return;
        }
    }

    /**
     * Subscribing here makes each history change the undoer announces refresh the enabled state
     * and labels; unregisterUndoer must get the same undoer to remove this subscription.
     */
    public void registerUndoer(AwsSite awssite, Undoer undoer) {
        undoers.put(awssite, undoer);
        undoer.addPropertyChangeListener(this);
    }

    public void shortcutInvoked(ActionSelectionEvent actionselectionevent) {
    }

    public void unregisterUndoer(AwsSite awssite, Undoer undoer) {
        undoers.remove(awssite);
        undoer.removePropertyChangeListener(this);
    }

    private void updateUndoRedo(Undoer undoer) {
        undoAction.setEnabled(undoer != null && undoer.isUndoAvailable());
        // Example: if undoLabel is "Undo" and the presentation string is "Typing", the name
        // becomes "Undo Typing". With no undoer, no undo available or a null presentation string,
        // it stays the plain label.
        String s = undoer == null || !undoer.isUndoAvailable() || undoer.getUndoPresentationString() == null ? undoLabel
                : (new StringBuffer(String.valueOf(undoLabel))).append(" ").append(undoer.getUndoPresentationString())
                        .toString();
        undoAction.setName(s);
        undoAction.setToolTip(s);
        redoAction.setEnabled(undoer != null && undoer.isRedoAvailable());
        // Redo follows the same rule, using the redo label and the redo presentation string.
        String s1 = undoer == null || !undoer.isRedoAvailable() || undoer.getRedoPresentationString() == null ? redoLabel
                : (new StringBuffer(String.valueOf(redoLabel))).append(" ").append(undoer.getRedoPresentationString())
                        .toString();
        redoAction.setName(s1);
        redoAction.setToolTip(s1);
    }
}
