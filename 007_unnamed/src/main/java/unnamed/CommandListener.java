package unnamed;

import java.util.EventListener;

/**
 * Told by the command processor about commands queued, executed, undone and redone, and about
 * transactions.
 */
public interface CommandListener extends EventListener {

    void commandAddedToQueue(CommandEvent event);

    void commandExecuting(CommandEvent event);

    void commandExecuted(CommandEvent event);

    void commandQueueIsEmpty(CommandEvent event);

    void commandToUndoChanged(CommandEvent event);

    void commandToRedoChanged(CommandEvent event);

    void commandTransactionStart(CommandEvent event);

    void commandTransactionCompleting(CommandEvent event);

    void commandTransactionCompleted(CommandEvent event);
}
