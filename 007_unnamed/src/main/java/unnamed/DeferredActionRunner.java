/*
 * Runnable that calls the stored handler's handleAction with an ActionEvent whose source is that
 * handler and whose command is DEFERRED_ACTION.
 */
package unnamed;

import java.awt.event.ActionEvent;

public final class DeferredActionRunner implements Runnable {
    public final ActionEventHandler handler;

    public DeferredActionRunner(ActionEventHandler actionhandler2) {
        handler = actionhandler2;
    }

    public void run() {
        handler.handleAction(new ActionEvent(handler,0,ActionCommands.DEFERRED_ACTION));
    }
}
