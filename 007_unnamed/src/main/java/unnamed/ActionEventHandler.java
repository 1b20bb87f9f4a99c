package unnamed;

import java.awt.event.ActionEvent;

/**
 * Something that runs commands given as action events posted to it later (by the action
 * runnables queued on the event thread).
 */
public interface ActionEventHandler {

    void handle(ActionEvent event);

    void handleAction(ActionEvent event);
}
