package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runnable for ActionListener.actionPerformed() call.
 */
public final class ActionEventRunnable implements Runnable {
    /**
     * Captured at construction and sent unchanged when run.
     */
    public final ActionEvent event;
    public final ActionListener target;

    /**
     * Creates the runnable for the given event and target.
     * @param event Action event.
     * @param target Listener that gets the event.
     */
    public ActionEventRunnable(final ActionEvent event, final ActionListener target) {
        super();
        this.event = event;
        this.target = target;
    }

    public void run() {
        target.actionPerformed(event);
    }
}
