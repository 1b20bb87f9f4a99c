/*
 * Gives the CommandListener callbacks for queue, execution, undo/redo and transaction events empty
 * bodies, so a subclass overrides only the ones it handles.
 */
package com.cyrenia.together.service.command;

import unnamed.CommandEvent;
import unnamed.CommandListener;

/**
 * Being abstract, it cannot be instantiated directly, so each listener must be a subclass.
 */
public abstract class CommandProcessorAdapter implements CommandListener {
   public void commandAddedToQueue(CommandEvent ce) {}
   public void commandExecuted    (CommandEvent ce) {}
   public void commandExecuting   (CommandEvent ce) {}
   public void commandQueueIsEmpty(CommandEvent ce) {}
   public void commandToRedoChanged(CommandEvent ce) {}
   public void commandToUndoChanged(CommandEvent ce) {}
   public void commandTransactionCompleted(CommandEvent ce) {}
   public void commandTransactionCompleting(CommandEvent ce) {}
   public void commandTransactionStart(CommandEvent ce) {}
}
