package unnamed;

import java.awt.event.ActionEvent;

/**
 * Runnable for ActionListener.actionPerformed() call.
 */
public final class ActionEventRunnable implements Runnable {
    /**
     * Captured at construction and sent unchanged when run.
     */
    public final ActionEvent event;
    public final ActionHolder.ActionTarget target;

    /**
     * Creates the runnable for the given event and target.
     * @param event Action event.
     * @param target Target whose listener gets the event.
     */
    public ActionEventRunnable(final ActionEvent event, final ActionHolder.ActionTarget target) {
        super();
        this.event = event;
        this.target = target;
    }

    public void run() {
        // The listener is looked up when run, not when built.
        ActionHolder.ActionTarget.getListener(target).actionPerformed(event);
    }
}
