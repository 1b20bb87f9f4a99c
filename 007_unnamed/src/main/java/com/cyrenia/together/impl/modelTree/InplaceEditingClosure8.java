package com.cyrenia.together.impl.modelTree;

import unnamed.AbstractCommand;
import unnamed.CommandListener;
import unnamed.TaskScheduler;

/**
 * Command that registers the listener when executed; it returns null.
 */
public final class InplaceEditingClosure8 extends AbstractCommand {
    private final CommandListener listener;

    public InplaceEditingClosure8(CommandListener listener) {
        this.listener = listener;
    }

    public Object execute() {
        final TaskScheduler ideServices = TaskScheduler.getInstance();
        // Registering inside a command ties the listener to the command queue.
        ideServices.addListener(listener);
        return null;
    }
}
