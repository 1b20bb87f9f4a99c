package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;

/**
 * The command that runs an action's listener for a selection of the action (a menu choice or a
 * shortcut), queued on the IDE's command processor; the action, disabled while the command was
 * pending, is enabled again afterwards.
 */
public class ActionSelectionEventWrapper extends AbstractCommand {
    public ActionSelectionEvent event;
    public ActionListener listener;

    public ActionSelectionEventWrapper(ActionSelectionEvent event, ActionListener listener) {
        this.event = event;
        this.listener = listener;
    }

    public Object execute() {
        ActionBase action = event.getSelectedAction();
        try {
            listener.actionPerformed(new ActionEvent(event.getSource(), ActionEvent.ACTION_PERFORMED, action.getId()));
        } finally {
            action.setEnabled(true);
        }
        return null;
    }

    public String getName() {
        return event.getSelectedAction().getName();
    }
}
