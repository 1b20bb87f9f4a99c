/*
 * Keeps the Paste action tied to the DataTarget of the active site, or of its nearest ancestor
 * that has one. Targets are stored per AwsSite. Site activation walks up the site tree, records
 * the site it finds in currentSite and sets the action's enabled state, and property changes from
 * any registered target repeat that check. Selecting Paste runs the target's paste through the
 * TaskScheduler as an UndoNormalCommand named "Paste".
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.actionSystem.event.ActionSelectionListener;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.aws.service.PasteActionProvider;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.util.service.datatransfer.DataTarget;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

public class PasteActionHandler extends AwsActionSupport implements PasteActionProvider, ActionSelectionListener,
        PropertyChangeListener {
    /**
     * Site-to-target table; Hashtable accepts neither null keys nor null values, so both arguments
     * to registerDataTarget must be non-null.
     */
    public Hashtable targets;
    public ActionBase pasteAction;
    public AwsSite currentSite;

    public PasteActionHandler() {
        targets = new Hashtable();

        AwsAccess.getAwsManager().addAwsListener(this);

        pasteAction = super.getAction("_paste");
        pasteAction.setEnabled(false);
        pasteAction.addActionSelectionListener(this);
    }

    public void actionSelected(ActionSelectionEvent actionselectionevent) {
        if (currentSite == null) {
            return;
        }
        // The target is fetched and captured when the action is selected, so the command pastes
        // into that target even if another site is activated before it runs.
        final DataTarget target = (DataTarget) targets.get(currentSite);
        if (target == null) {
            return;
        }
        if (actionselectionevent.getSelectedAction().equals(pasteAction)) {
            TaskScheduler.getInstance().execute(new UndoNormalCommand() {
                @Override
                public Object execute() {
                    target.paste();
                    return null;
                }

                @Override
                public String getName() {
                    return "Paste";
                }
            });
        }
    }

    public void awsSiteActivated(AwsEvent event) {
        currentSite = event.getAwsSite();
        if (currentSite == null) {
            updatePasteAction(null);
            return;
        }
        // walk up to the nearest site that has a registered data target
        DataTarget target;
        // Example: with a target registered only on a parent site, activating its child ends with
        // currentSite on the parent, and Paste is enabled if that target reports paste available.
        do {
            target = (DataTarget) targets.get(currentSite);
            if (target != null) {
                break;
            }
            currentSite = AwsAccess.getAwsManager().getParentOf(currentSite);
        } while (currentSite != null);

        if (target == null) {
            currentSite = null;
        }
        updatePasteAction(target);
    }

    /**
     * A change on any registered target recomputes from the current site's target, which need not
     * be the one that fired.
     */
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        if (currentSite == null) {
            return;
        } else {
            updatePasteAction((DataTarget) targets.get(currentSite));
            return;
        }
    }

    public void registerDataTarget(AwsSite awssite, DataTarget datatarget) {
        targets.put(awssite, datatarget);
        // Subscribing here is what makes later changes in paste availability update the action
        // without a new site activation.
        datatarget.addPropertyChangeListener(this);
    }

    public void shortcutInvoked(ActionSelectionEvent actionselectionevent) {
    }

    /**
     * Must receive the same target that was registered, so that this listener is removed from it.
     */
    public void unregisterDataTarget(AwsSite awssite, DataTarget datatarget) {
        targets.remove(awssite);
        datatarget.removePropertyChangeListener(this);
    }

    private void updatePasteAction(DataTarget datatarget) {
        pasteAction.setEnabled(datatarget != null && datatarget.isPasteAvailable());
    }
}
