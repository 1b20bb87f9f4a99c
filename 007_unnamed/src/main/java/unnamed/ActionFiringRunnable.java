/*
 * Delivers a stored event to the menu listener of a VcsAddAction, then fires that action's
 * action-started property change with old value true and new value false.
 */
package unnamed;

import java.awt.event.ActionEvent;

public final class ActionFiringRunnable implements Runnable {
    public final ActionEvent event;
    public final VcsAddAction action;

    public ActionFiringRunnable(final ActionEvent event,
            final VcsAddAction action) {
        super();
        this.event = event;
        this.action = action;
    }

    public void run() {
        action.menu.actionPerformed(event);
        action.firePropertyChange(SourceFileAction.actionStartedEvent,
                new Boolean(true), new Boolean(false));
    }
}
